package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the permissions of the workstations (puestos): runs
 * ResetPuestosTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class PuestosDialog implements DialogInterface.OnClickListener {
    final inicial parent;

    PuestosDialog(inicial parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(parent, "Aviso", "Espere mientras se realiza el proceso", true, false);
        new Thread(new ResetPuestosTask(this, progressDialog)).start();
    }
}
