/*
 * Re-checks the current ticket through pendientes.checkTicketStatus, passing true as the second
 * flag unless noAccountLocks is enabled, and runs action 8 only when that check returns false.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class PendientesRetryListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        if(!pendientes.checkTicketStatus(pendientes.currentTicket, !AppParamDefinitions.noAccountLocks.isEnabled(), true, true, false, false, null))
            ped.executeAction(8, null);
    }

    final pendientes ped;
    PendientesRetryListener(pendientes pendientes)
    {
        ped = pendientes;
    }
}
