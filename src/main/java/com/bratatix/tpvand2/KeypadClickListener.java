/*
 * Handles a click in CalcDialog. For dialog type 4 it strips every minus sign from the amount and
 * keeps the dialog open; otherwise it passes the amount text, dialog type, callback and 3 to
 * parentScreen.confirm and dismisses.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadClickListener implements View.OnClickListener {
    final CalcDialog owner;


    KeypadClickListener(CalcDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        if (owner.dialogType.equals("4")) {

            owner.amountField.setText(owner.amountField.getText().toString().replace("-", ""));

        } else {

            owner.parentScreen.confirm(String.valueOf(owner.amountField.getText()), owner.dialogType, owner.callback, 3);

            owner.dismiss();
        }


    }
}
