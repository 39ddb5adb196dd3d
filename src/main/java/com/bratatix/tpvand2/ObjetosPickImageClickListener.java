/*
 * Starts image selection for the objetos screen. It uses the app's FilePicker when
 * pendientes.useFilePicker is set and Android intents otherwise.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;

import picker.FilePicker;

class ObjetosPickImageClickListener implements View.OnClickListener {
    final objetos owner;

    ObjetosPickImageClickListener(objetos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {


        if (pendientes.useFilePicker) {

            // The picker opens in the fixed /sdcard/tpv/imagenestpv/-objetos folder and reports
            // back through ImagePickerCallback2.
            FilePicker.show(owner,MultimediaPickerActivity.class
                    , false
                    , true
                    , false
                    , 0
                    , "/sdcard/tpv/imagenestpv/-objetos"
                    , new ImagePickerCallback2(this));
        } else {
            try {

                Intent intent3 = new Intent("android.intent.action.PICK");
                // setAction replaces the PICK action given to the constructor, so the request goes
                // out as GET_CONTENT for any image type, with request code 101.
                intent3.setAction("android.intent.action.GET_CONTENT");
                intent3.setType("image/*");

                owner.startActivityForResult(intent3, 101);

            } catch (Exception e) {
                // Reached when starting the GET_CONTENT request throws, for example when no app
                // can handle it; this fallback uses request code 100.
                Uri uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/tpv" + "/imagenestpv" + "/-objetos" + "/*"));

                // Utilice OI File Manager para elegir un archivo
                Intent intent2 = new Intent("org.openintents.action.PICK_FILE");
                intent2.setData(uri1);

                owner.startActivityForResult(intent2, 100);
            }
        }


    }
}
