/*
 * Invitation button of the pendientes screen. When the screen is unlocked, the click goes to
 * onOptionClicked under the button's resource name. Otherwise it stops without INVITACION access,
 * or when checkTicketStatus on the current ticket returns true, and then calls setGuestLines("1").
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesInvitacionClickListener implements android.view.View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View v) {
        if (screen.isUnlocked()) {
            screen.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        } else {
            if (!Database.checkAccess(screen, "INVITACION"))
                return;
            if (pendientes.checkTicketStatus(pendientes.currentTicket, true, true, true, false, false, null))
                return;
            screen.setGuestLines("1");
        }
    }

    PendientesInvitacionClickListener(pendientes pendientesActivity) {
        screen = pendientesActivity;
    }
}
