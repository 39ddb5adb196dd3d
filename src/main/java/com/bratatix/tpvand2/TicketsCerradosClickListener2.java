/*
 * Click handler that records the tap as user activity through pendientes, then opens the
 * closed-tickets screen's actions menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsCerradosClickListener2 implements View.OnClickListener {
    final ticketscerrados ticketsCerrados;

    @Override
    public void onClick(View view) {
        pendientes.registerUserAction();
        ticketsCerrados.showActionsMenu();
    }

    TicketsCerradosClickListener2(ticketscerrados ticketscerrados) {
        this.ticketsCerrados = ticketscerrados;
    }
}
