/*
 * Keypad handler that appends the digit 9 to the shared static pendientes display.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NineKeyListener implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View v) {
        // A lone "0" is cleared first, so pressing 9 gives "9" rather than "09", while "10"
        // becomes "109".
        if (pendientes.keypadDisplay.getText().toString().equals("0"))
            pendientes.keypadDisplay.setText("");
        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "9");
    }

    NineKeyListener(pendientes activity) {
        this.owner = activity;
    }
}
