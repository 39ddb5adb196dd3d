/*
 * Lets the user choose a logo file for the subirlogo screen. When pendientes.useFilePicker is set,
 * it uses the FilePicker helper starting in the images folder. Otherwise it starts
 * fFilePickerActivity at the external storage root with request code 12.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import picker.FilePicker;

class LogoPickerClickListener implements View.OnClickListener {
    final subirlogo owner;

    @Override
    public void onClick(View view) {
        if (pendientes.useFilePicker) {
            // The pick result goes to a LogoPickedListener built around this listener. The return
            // keeps the activity-based picker below from also starting.
            FilePicker.pick(owner, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv", new LogoPickedListener(this));
            return;
        }
        Intent intent = new Intent(owner, fFilePickerActivity.class);
        intent.putExtra("file_path", Environment.getExternalStorageDirectory().toString());
        owner.startActivityForResult(intent, 12);
    }

    LogoPickerClickListener(subirlogo owner) {
        this.owner = owner;
    }
}
