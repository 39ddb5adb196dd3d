/*
 * Plays the menu's beep, then appends digit 0 to its amount field, with no check for leading
 * zeros.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MenuDigit0ClickListener implements View.OnClickListener {
    final Menu owner;

    MenuDigit0ClickListener(Menu owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.playBeep();
        this.owner.amountField.setText(this.owner.amountField.getText() + "0");
    }
}
