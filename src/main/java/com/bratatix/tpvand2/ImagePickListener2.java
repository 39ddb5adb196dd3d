/*
 * Receives files chosen through a file picker for an ImagePickLauncher. It shows a single chosen
 * image on the launcher's activity and stores its path in a field.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickListener2 implements FilePickerListener {
    final ImagePickLauncher owner;

    @Override
    public void onFileSelected(Uri uri) {
        try {
            // The Uri is converted to a file twice, once for decoding and once for the stored
            // path; any exception is kept in the activity's lastError and logged.
            Bitmap decodeFile = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
            owner.activity.imagePathField.setText(AppUtils.toStoredPath(UriHelper.toFile(uri).getPath()));
            owner.activity.imagePreview.setImageBitmap(decodeFile);
        } catch (Exception e) {
            owner.activity.lastError = e.toString();
            Logger2.log("ERROR:  " + owner.activity.lastError);
        }
    }

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    ImagePickListener2(ImagePickLauncher launcher) {
        this.owner = launcher;
    }

    @Override
    public void onCancelled() {
        // Cancelling only shows a message; the path field and the preview keep their current
        // contents.
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
}
