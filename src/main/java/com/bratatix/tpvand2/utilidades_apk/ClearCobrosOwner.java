package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the payments (cobros_p1): runs ClearCobrosTask on a
 * worker thread behind a progress dialog, which the task dismisses.
 */
class ClearCobrosOwner implements DialogInterface.OnClickListener {
    final inicial owner;

    ClearCobrosOwner(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new ClearCobrosTask(this, progressDialog)).start();
    }
}
