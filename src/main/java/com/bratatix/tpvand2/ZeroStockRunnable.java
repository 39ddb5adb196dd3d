/*
 * Background job that sets the stock of the current point of sale to zero, then closes the
 * progress dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.util.Log;

import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import app.migration.StockReset;

class ZeroStockRunnable implements Runnable {
    final ConfigReassignDialogListener owner;
    final ProgressDialog dialog;

    public void run() {
        try {
            StockReset.resetStockToZero(pendientes.getPuntoVenta());
        } catch (Exception e) {
            String s;
            s = (new StringBuilder(85)).append(e.getClass().getName()).append(": ").append(e.getMessage()
                    ).toString();
            Log.e("zerostock", s);
            Log.e("zerostock", Log.getStackTraceString(e));
            Logger2.show(s);
        }
        // The dialog is dismissed after both success and failure.
        ProgressDialogs.dismissDialog(dialog);
        return;
    }

    ZeroStockRunnable(ConfigReassignDialogListener listener, ProgressDialog progressDialog) {
        owner = listener;
        dialog = progressDialog;
    }
}
