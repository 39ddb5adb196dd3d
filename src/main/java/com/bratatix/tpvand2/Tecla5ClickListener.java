/*
 * Records user activity and appends 5 to the CalculatorDialog display. While the dialog's created
 * flag is false, submit is called after every key press, so each digit is submitted at once.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Tecla5ClickListener implements View.OnClickListener {
    final CalculatorDialog dialog;

    @Override
    public void onClick(View view) {
        pendientes.registerUserAction();
        if (this.dialog.display.getText().toString().equals("")) {
            this.dialog.display.setText("");
        }
        this.dialog.display.setText(this.dialog.display.getText() + "5");
        if (!this.dialog.created) {
            this.dialog.submit();
        }
    }

    Tecla5ClickListener(CalculatorDialog pinDialog) {
        this.dialog = pinDialog;
    }
}
