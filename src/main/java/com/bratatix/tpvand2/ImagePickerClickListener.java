/*
 * Opens an image picker for whichever mesa or objeto is selected. It first saves mesas and objetos
 * and restores both selection indexes. It then launches either the library file picker or a
 * PICK_FILE intent on the matching folder, falling back to a generic image GET_CONTENT intent when
 * that one cannot start. Each target and launcher pair has its own request code or callback, so
 * results can be told apart, and the selection highlight is hidden at the end.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import java.io.File;

import picker.FilePicker;

class ImagePickerClickListener implements View.OnClickListener {
    final beta2025_salas owner;

    ImagePickerClickListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The indexes are copied before the two save calls and written back after them, so the
        // checks below see the selection as it was when clicked.
        int mesaIndex = owner.selectedMesaIndex;
        int objetoIndex = owner.selectedObjetoIndex;
        owner.guardarMesas("");
        owner.guardarObjetos("");
        owner.selectedMesaIndex = mesaIndex;
        owner.selectedObjetoIndex = objetoIndex;
        if (owner.selectedMesaIndex >= 0) {
            if (pendientes.useFilePicker) {
                FilePicker.launch(owner, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv/-mesas", new PhotoPickerCallback(this));
            } else {
                // If no activity handles the PICK_FILE action, startActivityForResult throws. The
                // catch then opens the system image content picker with code 411 instead of 410.
                try {
                    Uri uri = Uri.fromFile(new File(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/tpv/imagenestpv/-mesas/"));
                    Intent intent = new Intent("org.openintents.action.PICK_FILE");
                    intent.setData(uri);
                    owner.startActivityForResult(intent, 410);
                } catch (Exception exception) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    owner.startActivityForResult(intent, 411);
                }
            }
        }
        // Checked independently of the mesa branch. The objeto folder uses codes 400 and 401.
        if (owner.selectedObjetoIndex >= 0) {
            if (pendientes.useFilePicker) {
                FilePicker.launch(owner, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv/-objetos", new ImagePickerCallback3(this));
            } else {
                try {
                    Uri uri = Uri.fromFile(new File(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/tpv/imagenestpv/-objetos/"));
                    Intent intent = new Intent("org.openintents.action.PICK_FILE");
                    intent.setData(uri);
                    owner.startActivityForResult(intent, 400);
                } catch (Exception exception) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    owner.startActivityForResult(intent, 401);
                }
            }
        }
        owner.ocultarSeleccion();
    }
}
