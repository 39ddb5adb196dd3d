package com.bratatix.tpvand2;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
    final Menu c;

    Digit9ClickListener(Menu c) {
        this.c = c;
    }

    @Override
    public void onClick(View v) {
        c.prepareInput();
        c.inputDisplay.setText(c.inputDisplay.getText() + "9");
    }
}
