/*
 * Keypad key for Menu: plays the beep, then appends "2" to the current text of amountField, so
 * "15" becomes "152".
 */
package com.bratatix.tpvand2;

import android.view.View;

class DigitTwoListener implements View.OnClickListener {
    final Menu owner;

    DigitTwoListener(Menu menu) {
        this.owner = menu;
    }

    @Override
    public void onClick(View v) {
        this.owner.playBeep();
        this.owner.amountField.setText(this.owner.amountField.getText() + "2");
    }
}
