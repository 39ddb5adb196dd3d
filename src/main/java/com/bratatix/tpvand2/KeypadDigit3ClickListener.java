/*
 * Appends digit 3 to the calculator amount. A zero display ("0,00" or "0") is cleared first, and
 * "-0,00" or "-0" keeps only the minus sign. The result is then mirrored to the source field, and
 * the dialog submits if needed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadDigit3ClickListener implements View.OnClickListener {
    final CalcDialog owner;

    KeypadDigit3ClickListener(CalcDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (this.owner.amountField.getText().toString().equals("0,00") || this.owner.amountField.getText().toString().equals("0")) {
            this.owner.amountField.setText("");
        }
        if (this.owner.amountField.getText().toString().equals("-0,00") || this.owner.amountField.getText().toString().equals("-0")) {
            this.owner.amountField.setText("-");
        }
        this.owner.amountField.setText(this.owner.amountField.getText() + "3");
        this.owner.sourceField.setText(this.owner.amountField.getText());
        this.owner.submitIfRequired();
    }
}
