/*
 * Keypad handler for the 6 key: it plays the menu's beep and appends "6" to the text already in
 * the amount field.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DigitSixClickListener implements View.OnClickListener {
    final Menu menu;

    DigitSixClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.menu.playBeep();
        this.menu.amountField.setText(this.menu.amountField.getText() + "6");
    }
}
