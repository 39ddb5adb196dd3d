/*
 * Keypad key for CalculatorDialog. It refreshes pending data through pendientes and appends "9" to
 * the display. It then calls submit() at once when the dialog's created flag is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadNineListener2 implements View.OnClickListener {
    final CalculatorDialog owner;

    KeypadNineListener2(CalculatorDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        pendientes.refreshPending();
        if (this.owner.display.getText().toString().equals("")) {
            this.owner.display.setText("");
        }
        this.owner.display.setText(this.owner.display.getText() + "9");
        if (!this.owner.created) {
            this.owner.submit();
        }
    }
}
