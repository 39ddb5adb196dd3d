/*
 * Asks the owning cliente screen to confirm a delete. The client whose id is exactly "1" is
 * refused with a warning instead.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class ClienteDeleteListener implements View.OnClickListener {
    final cliente owner;

    @Override
    public void onClick(View view) {
        if (owner.idCliente.equals("1")) {
            AppUtils.showMessage("AVISO!", "NO SE PUEDE ELIMINAR EL CLIENTE CON ID NÚMERO 1");
            return;
        }
        // The dialog texts are read through the static pendientes.instance, so that instance must
        // be set when this runs.
        owner.mostrarDialogoConfirmacion(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    ClienteDeleteListener(cliente owner) {
        this.owner = owner;
    }
}
