/*
 * Keypad key that beeps and then appends the digit 9 to the menu's amount field text, so "12"
 * becomes "129".
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
    final Menu menu;

    Digit9ClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.playBeep();
        menu.amountField.setText(menu.amountField.getText() + "9");
    }
}
