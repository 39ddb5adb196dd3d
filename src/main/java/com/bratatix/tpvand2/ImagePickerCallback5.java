/*
 * Receives the file chosen in a picker started by SalaImagePickClickListener. It writes the file's
 * stored path into the owning sala's image field and shows the decoded bitmap as the preview.
 * Multi-file results are ignored, and a cancel shows a message.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickerCallback5 implements FilePickerListener {
    final SalaImagePickClickListener owner;

    ImagePickerCallback5(SalaImagePickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFileSelected(Uri uri) {
        try {
            // decodeFile returns null for an image it cannot decode. The stored path is still shown
            // and the preview is cleared.
            Bitmap bm = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
            this.owner.sala.imageField.setText(AppUtils.toStoredPath(UriHelper.toFile(uri).getPath()));
            this.owner.sala.imagePreview.setImageBitmap(bm);
        } catch (Exception e) {
            // A failure while converting the Uri or updating the views is only logged; the field
            // and preview keep whatever was set before the failure.
            Logger2.log("ERROR:  " + e.toString());
        }
    }

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selecci\u00f3n Cancelada por el Usuario");
    }
}
