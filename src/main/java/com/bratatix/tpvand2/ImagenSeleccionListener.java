package com.bratatix.tpvand2;

import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagenSeleccionListener implements FilePickerListener {
    final ImagePickListener pantalla;

    @Override
    public void onFilesSelected(List<Uri> paths){}
    @Override
    public void onCancelled(){
        // Cancelling only shows a message and leaves the image field unchanged.
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
    @Override
    public void onFileSelected(Uri path) {
        try {
            BitmapFactory.decodeFile(UriHelper.toFile(path).getPath());
            // Writes the stored form of the path (relative to the images folder) into
            // ButtonConfigDialog's static image field. Any error is logged and leaves the field as it was.
            ButtonConfigDialog.imageField.setText(AppUtils.toStoredPath(UriHelper.toFile(path).getPath()));


        } catch (Exception ex) {
            Logger2.log("Error " + ex.toString());
        }
    }

    ImagenSeleccionListener(ImagePickListener pantalla) {
        this.pantalla = pantalla;
    }
}
