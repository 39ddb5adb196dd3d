/*
 * Sets CLAVEPARACAMBIAR and ACTIVOSPERMISOS to 0 on every row of puestos in one update and reports
 * any failure through the parent dialog.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;

import app.ui2.ProgressDialogs;

class ResetPuestosTask implements Runnable {
    final /* synthetic */ PuestosDialog dialog;
    final /* synthetic */ ProgressDialog progressDialog;

    ResetPuestosTask(PuestosDialog puestosDialog, ProgressDialog progressDialog) {
        this.dialog = puestosDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Database.executeUpdate("UPDATE puestos set CLAVEPARACAMBIAR=0, ACTIVOSPERMISOS=0");
        } catch (Exception e) {
            this.dialog.parent.mostrarDialogo("Error", e.toString());
        }
        // Outside the try, so the progress dialog closes after success and after failure alike.
        ProgressDialogs.dismissDialog(this.progressDialog);
    }
}
