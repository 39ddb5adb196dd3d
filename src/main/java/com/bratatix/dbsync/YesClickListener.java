/*
 * Yes-button handler: shows an indeterminate progress dialog with the confirmed message, then
 * starts RunInBackgroundTask, which runs the task and dismisses the dialog.
 */
package com.bratatix.dbsync;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {
    final ConfirmClickListener owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ProgressDialog progressDialog = new ProgressDialog(this.owner.activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Ejecutando");
        progressDialog.setMessage(this.owner.message);
        // Not cancelable, so the user cannot dismiss it with back or an outside touch while the
        // task is still running.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new RunInBackgroundTask(this, progressDialog).execute(new Void[0]);
    }

    YesClickListener(ConfirmClickListener confirmClickListener) {
        this.owner = confirmClickListener;
    }
}
