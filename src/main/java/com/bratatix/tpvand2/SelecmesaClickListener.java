/*
 * Records user activity and disables the select button before acting on the owner's action.
 * "crear" calls openMesaAsync, "seleccionar" returns the zone selection, and any other value
 * except "reserva" calls onRefreshHook. In "reserva" mode nothing else happens, and the button
 * stays disabled.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SelecmesaClickListener implements View.OnClickListener {
    final selecmesa owner;

    SelecmesaClickListener(selecmesa owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        pendientes.registerUserAction();
        this.owner.selectButton.setEnabled(false);
        if (this.owner.action.equals("crear")) {
            this.owner.openMesaAsync();
        } else if (this.owner.action.equals("reserva")) {
            // nothing to do in reservation mode
        } else {
            if (this.owner.action.equals("seleccionar")) {
                this.owner.returnZoneSelection();
            } else {
                this.owner.onRefreshHook();
            }
        }
    }
}
