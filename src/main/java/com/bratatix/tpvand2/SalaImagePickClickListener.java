/*
 * Starts choosing a background image for sala. With useFilePicker set, it opens the in-app
 * multimedia picker on the fixed fondos folder and reports through ImagePickerCallback5. Otherwise
 * it sends a system image request with code 101.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;

import picker.FilePicker;

class SalaImagePickClickListener implements View.OnClickListener {
    final sala sala;

    public void onClick(View view) {
        if (pendientes.useFilePicker) {
            FilePicker.open(sala, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv/-fondos", new ImagePickerCallback5(this));
        } else {
            try {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                sala.startActivityForResult(intent, 101);
            } catch (Exception e) {
                Uri uri = Uri.fromFile(new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().toString()).append("/tpv/imagenestpv/-fondos/*").toString()));
                Intent intent1 = new Intent("org.openintents.action.PICK_FILE");
                intent1.setData(uri);
                sala.startActivityForResult(intent1, 100);
            }
        }
    }

    SalaImagePickClickListener(sala s) {
        sala = s;
    }
}
