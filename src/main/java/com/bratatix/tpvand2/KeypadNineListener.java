/*
 * Keypad button that appends the digit 9 to the calculator's amount field. It copies the result to
 * sourceField and lets submitIfRequired decide whether to submit.
 */
package com.bratatix.tpvand2;

class KeypadNineListener implements android.view.View.OnClickListener {
    final CalcDialog owner;

    KeypadNineListener(CalcDialog calcDialog) {
        this.owner = calcDialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // A zero placeholder ("0,00" or "0") is cleared first and "-0,00" or "-0" becomes "-".
        // Pressing 9 then gives "9" or "-9" rather than "0,009".
        if (this.owner.amountField.getText().toString().equals("0,00") || this.owner.amountField.getText().toString().equals("0")) {
            this.owner.amountField.setText("");
        }
        if (this.owner.amountField.getText().toString().equals("-0,00") || this.owner.amountField.getText().toString().equals("-0")) {
            this.owner.amountField.setText("-");
        }
        this.owner.amountField.setText(this.owner.amountField.getText() + "9");
        this.owner.sourceField.setText(this.owner.amountField.getText());
        this.owner.submitIfRequired();
    }
}
