package com.bratatix.tpvand2;

import android.view.View;

import app.dialogs2.CashCountDialog;

class CierreCajaClickListener implements View.OnClickListener {
    final v5_cierrecaja owner;

    CierreCajaClickListener(v5_cierrecaja owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        // Opens a cash count dialog with owner.denominaciones. The entered amount is reported to
        // CobroAmountListener.
        new CashCountDialog(owner, owner.denominaciones, new CobroAmountListener(this)).show();

    }
}
