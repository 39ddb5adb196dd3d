/*
 * Handles the line-discount button on pendientes.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DctoLineaClickListener implements View.OnClickListener {


    final pendientes owner;

    DctoLineaClickListener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // While unlocked, the click is forwarded as an option named by the view's resource name.
        if (owner.isUnlocked())
            owner.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        else {
            // When locked, "DCTO LINEA" access is checked first, then the ticket status. A true
            // result from checkTicketStatus stops the action, and its first flag is the inverse of
            // the noAccountLocks parameter.
            if (!Database.checkAccess(
                    owner, "DCTO LINEA"))
                return;
            if (pendientes.checkTicketStatus(pendientes.currentTicket, !AppParamDefinitions.noAccountLocks.isEnabled(), true, true, false, false, null))
                return;

            owner.applyDiscount();
        }
    }
}
