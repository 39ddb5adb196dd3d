/*
 * Closes a MoreOptionsDialog only when pendientes.openEntries returns true for the dialog's
 * context; otherwise the dialog stays open.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener10 implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    @Override
    public void onClick(View v) {
        if (pendientes.openEntries(this.dialog.appContext)) {
            this.dialog.dismiss();
        }
    }

    DismissClickListener10(MoreOptionsDialog moreOptionsDialog) {
        dialog = moreOptionsDialog;
    }
}
