/*
 * Receives the result of a file picker started through an ImagePickerClickListener and applies the
 * chosen picture to the table currently selected on that listener's owner screen, using
 * selectedMesaIndex for both its data and its image view.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class PhotoPickerCallback implements FilePickerListener {
    final ImagePickerClickListener listener;

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    PhotoPickerCallback(ImagePickerClickListener imagePickerClickListener) {
        this.listener = imagePickerClickListener;
    }

    @Override
    public void onFileSelected(Uri uri) {
        Bitmap decodeFile;
        try {
            decodeFile = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
            // The file is decoded for display and separately encoded into column 3 of that table's
            // mesasData entry; if encoding throws, neither the data nor the background changes and
            // the error is only logged.
            this.listener.owner.mesasData[this.listener.owner.selectedMesaIndex.intValue()][3] = AppUtils.encodeImageFile(UriHelper.toFile(uri).getPath());
            this.listener.owner.mesaImages[this.listener.owner.selectedMesaIndex.intValue()].setBackgroundDrawable(new BitmapDrawable(decodeFile));
        } catch (Exception e) {
            Logger2.log("ERROR:  " + e.toString());
        }
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
}
