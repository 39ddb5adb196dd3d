package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the full invoice series (FRA): runs CreateSeriesTask
 * on a worker thread behind a progress dialog, which the task dismisses.
 */
class SeriesFormDialog implements DialogInterface.OnClickListener {
    final inicial owner;

    SeriesFormDialog(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se realiza el proceso", true, false);
        new Thread(new CreateSeriesTask(this, progressDialog)).start();
    }
}
