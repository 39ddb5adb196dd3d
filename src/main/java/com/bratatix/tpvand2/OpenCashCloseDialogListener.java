/*
 * Click handler that opens a CashCountDialog on the owning v5_cierrecaja screen. It passes that
 * screen's cashCount and a CambioInicialListener built around this listener.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.dialogs2.CashCountDialog;

class OpenCashCloseDialogListener implements View.OnClickListener {

    final v5_cierrecaja owner;

    @Override
    public void onClick(View view) {
        new CashCountDialog(owner, owner.cashCount, new CambioInicialListener(this)).show();
    }

    OpenCashCloseDialogListener(v5_cierrecaja activity){
        super();
        owner = activity;
    }
}
