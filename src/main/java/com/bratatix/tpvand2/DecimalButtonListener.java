/*
 * Appends a decimal comma to the static keypad display shared by the pendientes screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DecimalButtonListener implements View.OnClickListener {

        final pendientes screen;


    public void onClick(View v) {

        // A display that already holds a comma is left unchanged, so at most one separator is ever
        // added.
        if (pendientes.keypadDisplay.getText().toString().contains(",")) return;
        if (pendientes.keypadDisplay.getText().toString().equals("0,00")) pendientes.keypadDisplay.setText("0");

        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + ",");
    }

    DecimalButtonListener(pendientes screen) {
        this.screen = screen;
    }
}
