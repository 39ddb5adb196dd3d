package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about articles and their related tables: runs
 * ClearTablesTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class ClearTablesDialog implements DialogInterface.OnClickListener {
    final inicial owner;

    ClearTablesDialog(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new ClearTablesTask(this, progressDialog)).start();
    }
}
