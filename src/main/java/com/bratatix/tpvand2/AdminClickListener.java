/*
 * Handles a click in MoreOptionsDialog: when Database.checkAccess grants ADMIN, action "52" goes
 * to the dialog's callback; the dialog is dismissed either way.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AdminClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    AdminClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.dialog = moreOptionsDialog;
    }

    public void onClick(View v) {
        if (Database.checkAccess(this.dialog.appContext, "ADMIN")) {
            dialog.callback.onAction("52", "", "");
        }

        dialog.dismiss();
    }
}
