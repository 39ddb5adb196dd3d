/*
 * Opens a picker for the puesto screen. In single mode, a file picker starting at a fixed images
 * folder reports back through UriPickListener. Otherwise the DirectoryPicker activity starts, and
 * its answer arrives in the host's onActivityResult under the request code used here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import picker.FilePicker;

class PickerHost implements View.OnClickListener {
    final puesto pst;

    PickerHost(puesto pst) {
        this.pst = pst;
    }

    @Override
    public void onClick(View view) {
        if (pendientes.isSingleMode) {
            FilePicker.open(pst, FilePickerActivity.class, false, false, true, 1, "/sdcard/tpv/imagenestpv", new UriPickListener(this));
        } else {
            Intent intent = new Intent(pst, DirectoryPicker.class);
            pst.startActivityForResult(intent, 43522432);
        }
    }
}
