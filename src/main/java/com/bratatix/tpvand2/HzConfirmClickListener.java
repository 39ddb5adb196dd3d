/*
 * Passes the calculator dialog's typed amount, its dialogType and its callback to
 * parentScreen.confirm with a fixed last argument of 2, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class HzConfirmClickListener implements View.OnClickListener {
    final CalcDialog dialog;
    HzConfirmClickListener(CalcDialog outer) {
        this.dialog = outer;
    }
    @Override
    public void onClick(View v) {
        this.dialog.parentScreen.confirm(String.valueOf(this.dialog.amountField.getText()), this.dialog.dialogType, this.dialog.callback, 2);
        this.dialog.dismiss();
    }
}
