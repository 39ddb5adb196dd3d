/*
 * Keypad key "6" for CalcDialog: appends the digit to the amount, copies the result into the
 * source field, and lets the dialog decide whether to submit.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Keypad6ClickListener implements View.OnClickListener {
    final CalcDialog keypad;

    @Override
    public void onClick(View v) {
        // A zero placeholder is cleared first, so "0,00" becomes "6" and "-0" becomes "-6",
        // keeping the sign.
        if (this.keypad.amountField.getText().toString().equals("0,00") || this.keypad.amountField.getText().toString().equals("0")) {
            this.keypad.amountField.setText("");
        }
        if (this.keypad.amountField.getText().toString().equals("-0,00") || this.keypad.amountField.getText().toString().equals("-0")) {
            this.keypad.amountField.setText("-");
        }
        this.keypad.amountField.setText(this.keypad.amountField.getText() + "6");
        this.keypad.sourceField.setText(this.keypad.amountField.getText());
        this.keypad.submitIfRequired();
    }

    Keypad6ClickListener(CalcDialog keyPad) {
        this.keypad = keyPad;
    }
}
