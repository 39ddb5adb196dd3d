/*
 * Empties the fichadas table using the statement chosen by the parent's truncate checkbox, then
 * resets its auto-increment counter. Any failure is shown in a dialog, and the progress dialog is
 * dismissed in every case.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;

import app.ui2.ProgressDialogs;

class DeleteFichadasTask implements Runnable {
    final /* synthetic */ FichadasDialog dialog;
    final /* synthetic */ ProgressDialog progressDialog;

    DeleteFichadasTask(FichadasDialog fichadasDialog, ProgressDialog progressDialog) {
        this.dialog = fichadasDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            this.dialog.parent.pendingText = this.dialog.parent.chkTruncateDelete.isChecked() ? "TRUNCATE TABLE" : "DELETE FROM";
            Database.executeDelete(this.dialog.parent.pendingText + " fichadas");
            // Runs only if the statement above succeeded, so new fichadas rows number from the
            // start again.
            Database.executeDelete("ALTER TABLE fichadas AUTO_INCREMENT = 0");
        } catch (Exception e) {
            this.dialog.parent.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(this.progressDialog);
    }
}
