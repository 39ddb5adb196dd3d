package com.bratatix.tpvand2;

import android.view.View;

/**
 * The diners key (BT_COMENSALES) of the keypad: the typed number becomes the diners of the
 * account (category "40"), then the keypad closes.
 */
class HzClickListener implements View.OnClickListener {
    final CalcDialog owner;

    HzClickListener(CalcDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.parentScreen.confirm(String.valueOf(owner.amountField.getText()), "40", owner.callback, 0);
        owner.dismiss();
    }
}
