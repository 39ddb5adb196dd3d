/*
 * Dialog click handler that shows a blocking progress dialog and starts DeleteSalesTask on a new
 * thread, handing it that dialog so the task can dismiss it when done.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final inicial activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indeterminate is true and cancelable is false, so the user cannot dismiss the wait
        // dialog; only DeleteSalesTask closes it.
        ProgressDialog showConfirmDialog = ProgressDialog.show(this.activity, "Aviso", "Espere mientras se borran los datos", true, false);
        new Thread(new DeleteSalesTask(this, showConfirmDialog)).start();
    }

    DeleteConfirmListener(inicial inicial) {
        this.activity = inicial;
    }
}
