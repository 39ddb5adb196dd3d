package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class MesaImagePickListener
implements View.OnLongClickListener {
    MesaImagePickListener(beta2025_salas activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // After a drag (isDragging), the long click does nothing but is still consumed.
        if (!this.activity.isDragging) {
            try {
                // Asks an external file picker for a table image, using request code 410.
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/tpv/imagenestpv/-mesas/*"));
                Intent intent = new Intent("org.openintents.action.PICK_FILE");
                intent.setData(uri);
                this.activity.startActivityForResult(intent, 410);
            }
            catch (Exception exception) {
                // No file picker available: fall back to the system image chooser
                Intent intent = new Intent("android.intent.action.PICK");
                // setAction replaces the PICK action given to the constructor, so GET_CONTENT is
                // sent with request code 411. The two codes keep the pickers' results apart.
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 411);
            }
        }
        // Returning true consumes the long click, so no normal click follows it.
        return true;
    }

    final beta2025_salas activity;
}
