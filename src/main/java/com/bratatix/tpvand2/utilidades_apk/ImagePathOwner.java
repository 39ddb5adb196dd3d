package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the image paths of tables, objects and rooms: runs
 * ImagePathUpdater on a worker thread behind a progress dialog, which the task dismisses.
 */
class ImagePathOwner implements DialogInterface.OnClickListener {
    final inicial owner;

    ImagePathOwner(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se realiza el proceso", true, false);
        new Thread(new ImagePathUpdater(this, progressDialog)).start();
    }
}
