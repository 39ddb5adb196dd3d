/*
 * Appends the digit 3 to a CalculatorDialog's display on each click, after registering the user
 * action. While the dialog's created flag is false, every digit also submits the dialog straight
 * away.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CalculatorDigit3Listener implements View.OnClickListener {
    final CalculatorDialog dialog;

    CalculatorDigit3Listener(CalculatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        pendientes.registerUserAction();
        if (this.dialog.display.getText().toString().equals("")) {
            this.dialog.display.setText("");
        }
        this.dialog.display.setText(this.dialog.display.getText() + "3");
        if (!this.dialog.created) {
            this.dialog.submit();
        }
    }
}
