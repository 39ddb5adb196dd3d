/*
 * Closes the current account from a MoreOptionsDialog only when pendientes reports no pending
 * changes. In that case it resets the account, sends action "6" to the dialog's callback and
 * dismisses the dialog. Otherwise it only shows a warning.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NoPendingChangesClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    @Override
    public void onClick(View view) {
        if (!pendientes.hasPendingChanges()) {
            pendientes.resetCurrentAccount();
            dialog.callback.onAction("6", "", "");
            dialog.dismiss();
        } else {
            AppUtils.showMessage("Aviso", "Cuenta con cambios pendientes, guárdela antes");
        }
    }

    NoPendingChangesClickListener(MoreOptionsDialog moreOptionsDialog) {

        dialog = moreOptionsDialog;
    }
}
