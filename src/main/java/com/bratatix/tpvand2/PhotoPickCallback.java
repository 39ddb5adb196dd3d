/*
 * Receives the file picker's result for one image. The chosen file is decoded into the preview and
 * its file name is shown; any exception is stored in lastError and logged.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriResolver;

class PhotoPickCallback implements FilePickerListener {
    final ImageCatClickListener photoHolder;

    PhotoPickCallback(ImageCatClickListener photoHolder) {
        this.photoHolder = photoHolder;
    }

    @Override
    public void onFileSelected(Uri uri) {
        try {
            // BitmapFactory.decodeFile returns null rather than throwing when the file cannot be
            // decoded, which leaves the preview empty while the name is still shown.
            Bitmap bitmap = BitmapFactory.decodeFile(UriResolver.resolve(uri).getPath());
            this.photoHolder.screen.nameText.setText(AppUtils.fileName(UriResolver.resolve(uri).getPath()));
            this.photoHolder.screen.previewImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            this.photoHolder.screen.lastError = e.toString();
            Logger2.log("ERROR:  "+this.photoHolder.screen.lastError);
        }
    }

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
}
