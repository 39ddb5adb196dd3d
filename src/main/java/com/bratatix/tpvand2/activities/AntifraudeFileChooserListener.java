/*
 * Receives file picker results for AntifraudeWeltetorActivity and writes the chosen file's path
 * into its export route field; a cancelled pick only shows a message.
 */
package com.bratatix.tpvand2.activities;

import android.net.Uri;

import com.bratatix.tpvand2.AppUtils;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class AntifraudeFileChooserListener implements FilePickerListener {
    final AntifraudeWeltetorActivity activity;

    AntifraudeFileChooserListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(Uri uri) {
        // UriHelper converts the content Uri to a File, so the field shows a filesystem path
        // rather than the Uri text.
        activity.exportRouteEdit.setText(UriHelper.toFile(uri).getPath());
    }

    @Override
    public void onFilesSelected(List<Uri> uris) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección cancelada por el usuario");
    }
}
