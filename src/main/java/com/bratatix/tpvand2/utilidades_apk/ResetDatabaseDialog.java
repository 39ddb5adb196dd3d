package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about sales, closures, payments and stock: runs
 * TruncateTablesTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class ResetDatabaseDialog implements DialogInterface.OnClickListener {
    final inicial owner;

    ResetDatabaseDialog(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new TruncateTablesTask(this, progressDialog)).start();
    }
}
