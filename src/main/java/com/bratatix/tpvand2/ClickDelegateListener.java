/*
 * Records user activity through pendientes.registerUserAction, then simulates a click on the
 * dialog's hideButton so that this button runs the same handling.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    ClickDelegateListener(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        pendientes.registerUserAction();
        this.dialog.hideButton.performClick();
    }
}
