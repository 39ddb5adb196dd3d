package com.bratatix.tpvand2;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
    final Menu c;

    Digit9ClickListener(Menu c) {
        this.c = c;
    }

    @Override
    public void onClick(View v) {
        c.playBeep();
        c.amountField.setText(c.amountField.getText() + "9");
    }
}
