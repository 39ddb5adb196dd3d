/*
 * Appends the digit 1 to the CalcDialog amount, copies the result into sourceField and calls
 * submitIfRequired. A display of 0,00 or 0 is cleared first, and -0,00 or -0 becomes -, so
 * pressing 1 on 0,00 gives 1 instead of 0,001, and on -0 gives -1.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Tecla1ClickListener implements View.OnClickListener {
    final CalcDialog dialog;

    @Override
    public void onClick(View view) {
        if (this.dialog.amountField.getText().toString().equals("0,00") || this.dialog.amountField.getText().toString().equals("0")) {
            this.dialog.amountField.setText("");
        }
        if (this.dialog.amountField.getText().toString().equals("-0,00") || this.dialog.amountField.getText().toString().equals("-0")) {
            this.dialog.amountField.setText("-");
        }
        this.dialog.amountField.setText(this.dialog.amountField.getText() + "1");
        this.dialog.sourceField.setText(this.dialog.amountField.getText());
        this.dialog.submitIfRequired();
    }

    Tecla1ClickListener(CalcDialog calcDialog) {
        this.dialog = calcDialog;
    }
}
