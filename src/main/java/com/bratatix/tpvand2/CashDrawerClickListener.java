/*
 * Cash drawer button of MoreOptionsDialog. When Database.cashDrawerMode is "100", it sends code
 * "1010" with two empty values to the dialog's callback and dismisses the dialog. Any other mode
 * only clears the dialog's state.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CashDrawerClickListener implements View.OnClickListener {

    final MoreOptionsDialog dialog;

    CashDrawerClickListener(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Database.cashDrawerMode.equals("100")) {
            dialog.callback.onResult("1010", "", "");
            dialog.dismiss();
        } else {

            dialog.clearState();
        }
    }
}
