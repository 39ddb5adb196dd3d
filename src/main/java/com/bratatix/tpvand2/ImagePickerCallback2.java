/*
 * Receives the picker result for ObjetosPickImageClickListener. A single selection is mapped to a
 * file, decoded with BitmapFactory and written to the owner screen's path text and image view.
 * Cancelling shows a notice, and a multi-file result is ignored.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

/**
 * Shows a single picked image and its stored path on the objects screen.
 */
class ImagePickerCallback2 implements FilePickerListener {
    final ObjetosPickImageClickListener owner;
    ImagePickerCallback2(ObjetosPickImageClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
    @Override
    public void onFileSelected(Uri uri) {
        try {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, so the image view
            // is cleared while the path is still written.
            Bitmap myBitmap = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
            this.owner.owner.pathText.setText(AppUtils.toStoredPath(UriHelper.toFile(uri).getPath()));
            this.owner.owner.imageView.setImageBitmap(myBitmap);
        } catch (Exception e) {
            // Any exception, including one from mapping the Uri to a file, is only logged.
            Logger2.error("ERROR:  " + e.toString());
        }
    }
    @Override
    public void onFilesSelected(List<Uri> uris) {
    }
}
