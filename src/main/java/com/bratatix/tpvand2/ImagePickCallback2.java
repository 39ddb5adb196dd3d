/*
 * A file-picker callback for ConfigFilePickerClickListener. A single picked Uri is turned into a
 * file path with UriHelper.toFile and written into the config screen's editFilePath. Cancelling
 * shows a message instead.
 */
package com.bratatix.tpvand2;

import android.net.Uri;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickCallback2 implements FilePickerListener {
    final ConfigFilePickerClickListener owner;

    @Override
    public void onFilesSelected(List<Uri> list) {
    }

    ImagePickCallback2(ConfigFilePickerClickListener owner2) {
        this.owner = owner2;
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }

    @Override
    public void onFileSelected(Uri uri) {
        this.owner.config.editFilePath.setText(UriHelper.toFile(uri).getPath());
    }
}
