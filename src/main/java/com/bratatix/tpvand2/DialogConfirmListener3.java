/*
 * Confirm handler for CalculatorDialog: it records user activity, passes the dialog's initialValue
 * to its listener with an empty action, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirmListener3 implements View.OnClickListener {
    final CalculatorDialog owner;

    DialogConfirmListener3(CalculatorDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View view) {
        pendientes.registerUserAction();
        owner.listener.onMenuAction("", owner.initialValue);
        owner.dismiss();
    }
}
