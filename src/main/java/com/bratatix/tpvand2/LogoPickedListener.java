package com.bratatix.tpvand2;

import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

/**
 * Takes the BMP picked for the logo screen: keeps its path for sending and shows it as preview,
 * as the request-12 result does.
 */
class LogoPickedListener implements FilePickerListener {
    final LogoPickerClickListener owner;

    LogoPickedListener(LogoPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFileSelected(Uri uri) {
        try {
            owner.owner.filePath = UriHelper.toFile(uri).getPath();
            owner.owner.selectedBitmap = BitmapFactory.decodeFile(owner.owner.filePath);
            owner.owner.imageView.setImageBitmap(owner.owner.selectedBitmap);
        } catch (Exception e) {
            Logger2.log("ERROR:  " + e.toString());
        }
    }

    @Override
    public void onFilesSelected(List<Uri> uris) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selecci\u00f3n Cancelada por el Usuario");
    }
}
