/*
 * Appends the digit 3 to the shared pendientes input field and first clears a lone 0, so 0 becomes
 * 3 and 12 becomes 123.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DigitThreeListener implements View.OnClickListener {
    final pendientes activity;

    public void onClick(android.view.View v) {
        if (pendientes.inputField.getText().toString().equals("0")) {
            pendientes.inputField.setText("");
        }
        pendientes.inputField.setText(new StringBuilder().append(pendientes.inputField.getText()).append("3").toString());
    }

    DigitThreeListener(pendientes activity) {
        this.activity = activity;
    }
}
