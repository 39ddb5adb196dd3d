/*
 * Confirms OperatorSelectionDialog: in pendientes direct mode it first clears directModeActive,
 * then hands -1, false and the dialog's passwordInput to the callback and dismisses.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final OperatorSelectionDialog dialog;

    ConfirmClickListener(OperatorSelectionDialog operatorSelectionDialog) {
        this.dialog = operatorSelectionDialog;
    }

    public void onClick(View v) {
        if (pendientes.directMode) {
            pendientes.directModeActive = false;
        }
        dialog.callback.onResult(-1, false, dialog.passwordInput);
        dialog.dismiss();
    }
}
