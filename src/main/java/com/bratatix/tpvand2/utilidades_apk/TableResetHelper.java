package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about rooms, tables, objects and hourly rates: runs
 * ResetTablesTask2 on a worker thread behind a progress dialog, which the task dismisses.
 */
class TableResetHelper implements DialogInterface.OnClickListener {
    final inicial screen;

    TableResetHelper(inicial screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(screen, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new ResetTablesTask2(this, progressDialog)).start();
    }
}
