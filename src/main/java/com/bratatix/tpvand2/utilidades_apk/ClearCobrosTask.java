/*
 * Background job that empties cobros_p1 and resets its auto-increment counter, using TRUNCATE
 * TABLE or DELETE FROM as the owner's checkbox picks. It then dismisses the progress dialog
 * whether or not a statement failed.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

// Runnable for clearing cobros
class ClearCobrosTask implements Runnable {
    final ProgressDialog progressDialog;
    final ClearCobrosOwner parent;

    @Override
    public void run() {
        try {
            if (parent.owner.chkTruncateDelete.isChecked()) {
                parent.owner.pendingText = "TRUNCATE TABLE";
            } else {
                parent.owner.pendingText = "DELETE FROM";
            }
            inicial.db.executeDelete(parent.owner.pendingText + " cobros_p1");
            inicial.db.executeDelete("ALTER TABLE cobros_p1 AUTO_INCREMENT = 0");
        } catch (Exception e) {
            parent.owner.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    ClearCobrosTask(ClearCobrosOwner owner, ProgressDialog dialog) {
        this.parent = owner;
        this.progressDialog = dialog;
    }
}
