/*
 * Delete button of the pendientes screen. In configuration mode it passes the button to
 * configureButton. Otherwise it records user activity, requires the BORRARCUEN permission, and
 * asks for delete confirmation unless checkTicketStatus returns true for the current ticket.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class PendientesDeleteListener implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        if (owner.isConfigMode()) {
            // The button is identified to configureButton by its full resource entry name.
            owner.configureButton(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        // This is recorded before the permission check, so refused attempts are recorded too.
        pendientes.registerUserAction();
        if (Database.hasPermission(owner, "BORRARCUEN")) {
            // A true result from the ticket check ends the click with no dialog.
            if (pendientes.checkTicketStatus(pendientes.currentTicket, true, true, true, false, true, null)) {
                return;
            }
            owner.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR), true);
        }
    }

    PendientesDeleteListener(pendientes owner) {
        this.owner = owner;
    }
}
