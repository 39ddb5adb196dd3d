/*
 * Keypad handler for CalculatorDialog that records user activity and appends the digit 1 to the
 * display text. While the dialog's created flag is false, it also calls submit right away.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit1ClickListener implements View.OnClickListener {
    final CalculatorDialog pantalla;

    Digit1ClickListener(CalculatorDialog pantalla) {
        this.pantalla = pantalla;
    }

    public void onClick(View v) {

        pendientes.registerUserAction();

        if (pantalla.display.getText().toString().equals("")) {

            pantalla.display.setText("");

        }

        pantalla.display.setText(pantalla.display.getText() + "1");

        if (!pantalla.created) {
            pantalla.submit();
        }

    }
    
}
