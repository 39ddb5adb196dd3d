/*
 * Keypad handler that appends the digit 7 to the CalcDialog amount field, copies the result into
 * sourceField and then calls submitIfRequired.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadDigitListener implements View.OnClickListener {

    final CalcDialog dialog;

    KeypadDigitListener(final CalcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // A lone "0" or "0,00" is cleared first, and a negative zero becomes "-", so the 7
        // replaces the zero: "-0,00" turns into "-7".
        if (dialog.amountField.getText().toString().equals("0,00") || dialog.amountField.getText().toString().equals("0")) {
            dialog.amountField.setText("");
        }
        if (dialog.amountField.getText().toString().equals("-0,00") || dialog.amountField.getText().toString().equals("-0")) {
            dialog.amountField.setText("-");
        }
        dialog.amountField.setText(dialog.amountField.getText() + "7");
        dialog.sourceField.setText(dialog.amountField.getText());
        dialog.submitIfRequired();
    }

}
