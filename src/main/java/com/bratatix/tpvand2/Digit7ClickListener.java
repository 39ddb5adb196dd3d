/*
 * Keypad key that plays a beep and appends the digit 7 to the Menu amount field's text.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit7ClickListener implements View.OnClickListener {
    final Menu menu;

    @Override
    public void onClick(View v) {
        menu.playBeep();
        menu.amountField.setText(menu.amountField.getText() + "7");
    }

    Digit7ClickListener(Menu parent) {
        menu = parent;
    }
}
