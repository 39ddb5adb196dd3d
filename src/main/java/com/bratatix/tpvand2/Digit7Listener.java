/*
 * Appends the digit 7 to the shared static keypad display; a lone "0" is cleared first, so "0"
 * becomes "7" while "12" becomes "127".
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit7Listener implements View.OnClickListener {
    final pendientes owner;

    Digit7Listener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (pendientes.keypadDisplay.getText().toString().equals("0")) {
            pendientes.keypadDisplay.setText("");
        }
        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "7");
    }
}
