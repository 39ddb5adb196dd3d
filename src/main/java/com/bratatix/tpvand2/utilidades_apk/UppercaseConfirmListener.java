/*
 * On confirmation, shows an indeterminate progress dialog that cannot be cancelled and starts a
 * new thread running UppercaseTablesTask, which dismisses that dialog when it ends.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

// DialogInterface.OnClickListener for confirming uppercase
class UppercaseConfirmListener implements DialogInterface.OnClickListener {
    final inicial owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere realiza la operación", true, false);
        Thread uppercaseThread = new Thread(new UppercaseTablesTask(this, progressDialog));
        uppercaseThread.start();
    }

    UppercaseConfirmListener(inicial owner) {
        this.owner = owner;
    }
}
