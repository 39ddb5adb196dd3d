/*
 * Starts picking a table image for the mesas screen by one of three routes: the in-app multimedia
 * picker, the system content chooser, or an OpenIntents file picker when the chooser cannot start.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;

import picker.FilePicker;

class MesasImagePickerListener implements View.OnClickListener {
    final mesas mesas;
    MesasImagePickerListener(mesas outer) {
        this.mesas = outer;
    }
    @Override
    public void onClick(View v) {
        // When pendientes.useInAppImagePicker is set, the in-app picker is used at a fixed images folder.
        if (pendientes.useInAppImagePicker) {
            FilePicker.showPicker(this.mesas, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv/-mesas", new ImagePickCallback(this));
            return;
        }
        try {
            // setAction replaces PICK, so the sent intent is GET_CONTENT for any image type, and
            // its result returns to mesas with request code 101.
            Intent intent1 = new Intent("android.intent.action.PICK");
            intent1.setAction("android.intent.action.GET_CONTENT");
            intent1.setType("image/*");
            this.mesas.startActivityForResult(intent1, 101);
        } catch (Exception e) {
            Uri objfileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/tpv/imagenestpv/-mesas/*"));
            Intent intent = new Intent("org.openintents.action.PICK_FILE");
            intent.setData(objfileUri);
            this.mesas.startActivityForResult(intent, 100);
        }
    }
}
