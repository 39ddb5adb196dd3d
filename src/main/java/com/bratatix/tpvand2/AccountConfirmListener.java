/*
 * Click handler that asks its conflictos screen to delete the selected account, or shows a warning
 * when no account is chosen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AccountConfirmListener implements View.OnClickListener {
    final conflictos owner;

    AccountConfirmListener(conflictos activity) {
        owner = activity;
    }

    public void onClick(View view) {
        pendientes.registerUserAction();

        // The string "0" in cuentaSeleccionada means no account is selected.
        if (!owner.cuentaSeleccionada.equals("0")) {
            owner.borrarCuenta();
        } else {
            AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
        }
    }
}
