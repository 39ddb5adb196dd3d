/*
 * Click handler on the config screen that opens a directory chooser. It uses either the file
 * picker library or the DirectoryPicker activity, depending on pendientes.useFilePicker.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import picker.FilePicker;

class DirectoryPickListener implements View.OnClickListener {

    final config config;

    DirectoryPickListener(final config config) {
        this.config = config;
    }

    @Override
    public void onClick(final View view) {
        if (pendientes.useFilePicker) {
            FilePicker.openPicker(config, FilePickerActivity.class, false, false, true, 1, "/sdcard", new ImageSelectorCallback(this));
        } else {
            final Intent intent = new Intent(config, DirectoryPicker.class);
            // The result comes back through config's onActivityResult under request code 121.
            config.startActivityForResult(intent, 121);
        }
    }

}
