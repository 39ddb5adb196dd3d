package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.util.Log;

import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import app.migration.StockReset;

class ZeroStockRunnable implements Runnable {
    final ConfigReassignDialogListener owner;
    final ProgressDialog dialog;

    /**
     * On failure, logs the class, message and stack trace and shows the message to the user. The
     * dialog is dismissed in both cases.
     */
    public void run() {
        try {
            StockReset.resetStockToZero(pendientes.getPuntoVenta());
        } catch (Exception e) {
            String s;
            Exception ex = e;
            s = (new StringBuilder(85)).append(ex.getClass().getName()).append(": ").append(ex.getMessage()
                    ).toString();
            Log.e("zerostock", s);
            Log.e("zerostock", Log.getStackTraceString(ex));
            Logger2.show(s);
        }
        ProgressDialogs.dismissDialog(dialog);
        return;
    }

    ZeroStockRunnable(ConfigReassignDialogListener sp0, ProgressDialog pdave0) {
        owner = sp0;
        dialog = pdave0;
    }
}
