/*
 * Click handler that records user activity and sends option "0" with two empty strings to the
 * dialog's callback. It then dismisses MoreOptionsDialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ZeroConfirmListener implements View.OnClickListener {
    final MoreOptionsDialog owner;

    ZeroConfirmListener(MoreOptionsDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View view) {
        pendientes.registerUserAction();
        owner.callback.onOptionSelected("0", "", "");
        owner.dismiss();
    }
}
