/*
 * Background runnable that sets ARTPESO to 0 on every row of at011997 and then dismisses the
 * progress dialog, whether or not the update failed.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

class ResetWeightTask implements Runnable {
    final ResetWeightListener owner;
    final ProgressDialog progressDialog;

    @Override
    public void run() {
        try {
            // The same statement goes through executeDelete when dbReady is set and through
            // execSqliteChecked otherwise.
            if (inicial.dbReady) {
                inicial.db.executeDelete("UPDATE at011997 SET ARTPESO=0");
            } else {
                inicial.db.execSqliteChecked("UPDATE at011997 SET ARTPESO=0");
            }
        } catch (Exception e) {
            // On failure the error text is shown through the owning listener's activity.
            this.owner.activity.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(this.progressDialog);
    }

    ResetWeightTask(ResetWeightListener resetWeightListener, ProgressDialog showConfirmDialog) {
        this.owner = resetWeightListener;
        this.progressDialog = showConfirmDialog;
    }
}
