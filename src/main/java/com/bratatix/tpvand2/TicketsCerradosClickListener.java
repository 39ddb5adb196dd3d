/*
 * On each tap, records user activity and opens a filter dialog over the closed-tickets screen's
 * invoice filter. The callback passed to the dialog makes the screen reload its accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.dialogs.FilterDialog;

class TicketsCerradosClickListener implements View.OnClickListener {
    final ticketscerrados screen;

    @Override
    public void onClick(View view) {
            pendientes.registerUserAction();

            FilterDialog dlg = new FilterDialog(screen,
                    screen.invoiceFilter, "", () -> screen.reloadAccounts());

            dlg.show();
    }

    TicketsCerradosClickListener(ticketscerrados screen) { this.screen = screen; }
}
