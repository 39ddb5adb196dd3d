/*
 * Click handler that opens a file picker over the config activity. It starts at /sdcard with
 * request code 1 and passes the selection to an ImagePickCallback2 built around this listener.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import picker.FilePicker;

class ConfigFilePickerClickListener implements View.OnClickListener {
    final config config;

    ConfigFilePickerClickListener(config config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        FilePicker.open(config, FilePickerActivity.class, false,false,true, 1, "/sdcard", new ImagePickCallback2(this));
    }
}
