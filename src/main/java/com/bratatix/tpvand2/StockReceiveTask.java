/*
 * Dialog button handler that shows an indeterminate, non-cancelable progress dialog while stock
 * data is recalculated and starts StockSyncRunnable on a new thread, handing it this listener and
 * that dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class StockReceiveTask implements DialogInterface.OnClickListener {
    final config configScreen;

    StockReceiveTask(config config) {
        this.configScreen = config;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int n) {
        final ProgressDialog progressDialog = ProgressDialog.show(this.configScreen, "Aviso", "Espere mientras se recalculan los datos", true, false);
        new Thread(new StockSyncRunnable(this, progressDialog)).start();
    }
}
