/*
 * Background runnable that empties cu011997, b4011997 and co011997 using either TRUNCATE TABLE or
 * DELETE FROM, chosen by the activity's truncate checkbox, then dismisses the progress dialog it
 * was given.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

class DeleteSalesTask implements Runnable {
    final DeleteConfirmListener owner;
    final ProgressDialog progressDialog;

    @Override
    public void run() {
        try {
            if (this.owner.activity.chkTruncateDelete.isChecked()) {
                // The chosen verb is stored in the activity's pendingText and prefixed to each
                // table name, so a checked box produces "TRUNCATE TABLE cu011997".
                this.owner.activity.pendingText = "TRUNCATE TABLE";
            } else {
                this.owner.activity.pendingText = "DELETE FROM";
            }
            inicial.db.executeDelete(this.owner.activity.pendingText + " cu011997");
            inicial.db.executeDelete(this.owner.activity.pendingText + " b4011997");
            inicial.db.executeDelete(this.owner.activity.pendingText + " co011997");
        } catch (Exception e) {
            // An exception stops the remaining statements; the error is shown through the activity
            // and the dialog is still dismissed below because that call sits outside the try.
            this.owner.activity.mostrarDialogo("Error", e.toString());
        }
        ProgressDialogs.dismissDialog(this.progressDialog);
    }

    DeleteSalesTask(DeleteConfirmListener deleteConfirmListener, ProgressDialog showConfirmDialog) {
        this.owner = deleteConfirmListener;
        this.progressDialog = showConfirmDialog;
    }
}
