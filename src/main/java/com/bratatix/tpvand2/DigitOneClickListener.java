/*
 * Appends the digit 1 to the shared keypad display.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DigitOneClickListener implements View.OnClickListener {
final pendientes owner;

@Override
public void onClick(View p1) { 
    // A lone "0" is cleared first, so "0" becomes "1" rather than "01", while "10" becomes "101".
    if(pendientes.keypadDisplay.getText().toString().equals("0")) pendientes.keypadDisplay.setText("");
    pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "1");
}

DigitOneClickListener(final pendientes j) {
    owner=j;
}
}
