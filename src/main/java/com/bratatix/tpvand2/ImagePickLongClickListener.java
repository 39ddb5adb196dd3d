/*
 * On a long press, unless the beta2025_salas screen is dragging, asks another app for an image
 * file, with the result returned to the screen under code 400 or 401.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class ImagePickLongClickListener implements View.OnLongClickListener {
    final beta2025_salas screen;

    ImagePickLongClickListener(beta2025_salas screen) {
        this.screen = screen;
    }

    public boolean onLongClick(View v) {
        // The long press is reported as consumed in every case, including while dragging.
        if (!this.screen.isDragging) {
            try {
                // Starts the picker in an objects folder under external storage; the trailing
                // asterisk is part of the path passed on.
                Uri selectedUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/tpv/imagenestpv/-objetos/*"));
                Intent intent = new Intent("org.openintents.action.PICK_FILE");
                intent.setData(selectedUri);
                this.screen.startActivityForResult(intent, 400);
                return true;
            } catch (Exception e) {
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");
                this.screen.startActivityForResult(intent2, 401);
                return true;
            }
        }
        return true;
    }
}
