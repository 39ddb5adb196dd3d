package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.util.Log;

import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import app.migration.StockReset;

/**
 * Recalculates the stock of this point of sale from its movements (config's "RECALCULAR STOCK").
 * The dialog is dismissed in both cases; a failure is logged and shown.
 */
class StockSyncRunnable implements Runnable {
    final StockReceiveTask owner;
    final ProgressDialog dialog;

    public void run() {
        try {
            StockReset.recalculateStock(pendientes.getPuntoVenta());
        } catch (Exception e) {
            String s = e.getClass().getName() + ": " + e.getMessage();
            Log.e("recalcstock", s);
            Log.e("recalcstock", Log.getStackTraceString(e));
            Logger2.show(s);
        }
        ProgressDialogs.dismissDialog(dialog);
    }

    StockSyncRunnable(StockReceiveTask owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
