/*
 * Checks a file picker selection for LaunchSettingsActivity and passes accepted choices to a
 * FilePickCallback. A directory, a .zip file or a .sql file is accepted; anything else shows an
 * error and stops there.
 */
package com.bratatix.tpvand2.activities;

import android.net.Uri;

import com.bratatix.tpvand2.AppUtils;

import java.util.List;

import picker.FilePickCallback;
import picker.FilePicker;
import picker.FilePickerListener;
import files.FileHandle;

class LaunchSettingsFileListener implements FilePickerListener {
    final LaunchSettingsActivity activity;
    final FilePickCallback       callback;

    @Override
    public void onFileSelected(Uri uri) {
        FileHandle handle = FilePicker.fromUri(uri);
        // A directory always passes. A file passes when its name ends in .zip or .sql in any
        // letter case: "DATA.SQL" passes, "data.txt" fails.
        if (!handle.isDirectory() && (!handle.isFile() || !(handle.getName().toLowerCase().endsWith(".zip") || handle.getName().toLowerCase().endsWith(".sql")))) {
            AppUtils.showMessage("ERROR", "Por favor seleccione un directorio, o un archivo .zip o .sql.");
            return;
        }

        // With a null callback, an accepted pick does nothing.
        if (callback != null) {
            callback.onFilePicked(handle);
        }
    }

    /**
     * Multiple selection is ignored, and so is cancelling.
     */
    @Override
    public void onFilesSelected(List<Uri> uris) {

    }

    LaunchSettingsFileListener(LaunchSettingsActivity activity,
                               FilePickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
    }
}
