/*
 * On each click, calls the static pendientes.resetScreen first and then the ticketscerrados
 * screen's createFullInvoice, in that order.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RefreshOnClickListener implements View.OnClickListener {
    final ticketscerrados screen;

    public void onClick(View view) {
        pendientes.resetScreen();
        this.screen.createFullInvoice();
    }

    RefreshOnClickListener(ticketscerrados screen) {
        this.screen = screen;
    }
}
