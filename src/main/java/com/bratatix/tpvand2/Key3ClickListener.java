/*
 * Keypad key "3": beeps, then appends the digit to the menu's amount field with no length or
 * format check.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Key3ClickListener implements View.OnClickListener {

    final Menu menu;


    @Override
    public void onClick(View v) {
        menu.playBeep();
        menu.amountField.setText(menu.amountField.getText() + "3");
    }

    Key3ClickListener(Menu menu) {
        this.menu = menu;
    }
}
