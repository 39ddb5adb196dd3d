package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class StockReceiveTask implements DialogInterface.OnClickListener {
    final config config2;

    StockReceiveTask(config config) {
        this.config2 = config;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int n) {
        final ProgressDialog progressDialog = ProgressDialog.show(this.config2, "Aviso", "Espere mientras se recalculan los datos", true, false);
        new Thread(new StockSyncRunnable(this, progressDialog)).start();
    }
}
