/*
 * Appends "8" to Menu's amountField after playBeep; the text is joined as a string, with no
 * numeric limit checked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit8ClickListener implements View.OnClickListener {
    final Menu menu;

    Digit8ClickListener(Menu numpadKeypadFragment) {
        this.menu = numpadKeypadFragment;
    }

    public void onClick(View v) {
        menu.playBeep();
        menu.amountField.setText(menu.amountField.getText() + "8");
    }
}
