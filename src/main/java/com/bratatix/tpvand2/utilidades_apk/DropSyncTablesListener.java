package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about every table, dropping the sync tables: runs
 * DropSyncTablesTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class DropSyncTablesListener implements DialogInterface.OnClickListener {
    final inicial owner;

    DropSyncTablesListener(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new DropSyncTablesTask(this, progressDialog)).start();
    }
}
