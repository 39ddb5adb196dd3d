package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the simplified invoice series (PAR): runs
 * SeriesUpdater on a worker thread behind a progress dialog, which the task dismisses.
 */
class SeriesForm implements DialogInterface.OnClickListener {
    final inicial activity;

    SeriesForm(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Aviso", "Espere mientras se realiza el proceso", true, false);
        new Thread(new SeriesUpdater(this, progressDialog)).start();
    }
}
