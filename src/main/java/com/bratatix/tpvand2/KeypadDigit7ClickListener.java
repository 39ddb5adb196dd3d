/*
 * Resets pendientes input and appends 7 to the owning calculator's display, then calls submit
 * while the dialog's created flag is still false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadDigit7ClickListener implements View.OnClickListener {
    final CalculatorDialog owner;

    @Override
    public void onClick(View v) {
        pendientes.resetInput();
        if (this.owner.display.getText().toString().equals("")) {
            this.owner.display.setText("");
        }
        this.owner.display.setText(this.owner.display.getText() + "7");
        if (!this.owner.created) {
            this.owner.submit();
        }
    }

    KeypadDigit7ClickListener(CalculatorDialog owner) {
        this.owner = owner;
    }
}
