package com.bratatix.tpvand2;

import android.view.View;

class Digit2ClickListener implements View.OnClickListener {
    final pendientes screen;

    Digit2ClickListener(pendientes screen) {
        this.screen = screen;
    }

    /**
     * Keypad key that appends the digit 2 to the shared display, first clearing a lone "0" so the
     * display shows "2" rather than "02".
     */
    public void onClick(View v) {
        if (pendientes.keypadDisplay.getText().toString().equals("0")) {
            pendientes.keypadDisplay.setText("");
        }
        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "2");
    }
}
