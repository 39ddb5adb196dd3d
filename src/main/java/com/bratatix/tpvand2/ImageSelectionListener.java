/*
 * Receives the file picker's result for the activity of FilePickClickListener. A single chosen
 * file is decoded as a bitmap, its file name goes into imagePathField and the bitmap into
 * photoView. Multiple selections are ignored, and a cancel shows a message.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImageSelectionListener implements FilePickerListener {
    final FilePickClickListener owner;

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    @Override
    public void onFileSelected(Uri uri) {
        try {
            Bitmap decodeFile = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
            this.owner.activity.imagePathField.setText(AppUtils.fileName(UriHelper.toFile(uri).getPath()));
            this.owner.activity.photoView.setImageBitmap(decodeFile);
        } catch (Exception e) {
            this.owner.activity.errorMessage = e.toString();
            Logger2.log("ERROR:  " + this.owner.activity.errorMessage);
        }
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }

    ImageSelectionListener(FilePickClickListener filePickClickListener) {
        this.owner = filePickClickListener;
    }
}
