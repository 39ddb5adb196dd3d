/*
 * Click handler that forwards every click on its view to the owning traspasos_cuentas screen's
 * mostrarCalculadora method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AccountTransferClickListener implements View.OnClickListener {

    final traspasos_cuentas owner;

    AccountTransferClickListener(traspasos_cuentas owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.mostrarCalculadora();
    }
}
