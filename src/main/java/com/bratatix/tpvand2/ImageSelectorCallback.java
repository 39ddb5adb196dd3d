/*
 * Receives file-picker results: the path of a single chosen file is written into the config
 * screen's editCompanyCode field, and cancelling shows a message.
 */
package com.bratatix.tpvand2;

import android.net.Uri;

import java.util.List;

import picker.FilePickerListener;
import filepicker.UriUtils;

class ImageSelectorCallback implements FilePickerListener {
    final ImageSelector ysScreen;

    ImageSelectorCallback(ImageSelector editorScreen) {
        this.ysScreen = editorScreen;
    }

    @Override
    public void onFileSelected(Uri filePath) {
        // UriUtils turns the picked Uri into a File so the plain filesystem path can be shown.
        ysScreen.config.editCompanyCode.setText(UriUtils.toFile(filePath).getPath());
    }

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
}
