package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Yes button of the utilities question about the sold-by-weight flag of every article: runs
 * ResetWeightTask on a worker thread behind a progress dialog, which the task dismisses.
 */
class ResetWeightListener implements DialogInterface.OnClickListener {
    final inicial activity;

    ResetWeightListener(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "Aviso", "Espere mientras se realiza el proceso", true, false);
        new Thread(new ResetWeightTask(this, progressDialog)).start();
    }
}
