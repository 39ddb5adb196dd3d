/*
 * Appends the digit 4 to the shared keypad display.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit4ClickListener implements android.view.View.OnClickListener {
    final pendientes owner;

    public void onClick(View view) {
        // A lone "0" is cleared first, so "0" becomes "4" rather than "04", while "12" becomes
        // "124".
        if (pendientes.keypadDisplay.getText().toString().equals("0")) {
            pendientes.keypadDisplay.setText("");
        }
        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "4");
    }

    Digit4ClickListener(pendientes activity) {
        super();
        owner = activity;
    }
}
