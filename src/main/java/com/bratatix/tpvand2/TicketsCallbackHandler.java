package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

class TicketsCallbackHandler implements ActionCallback2 {
    final ticketscerrados screen;

    /**
     * Accept shows the ticket for the screen's current selectedSaleNumber. Cancel does not dismiss
     * quietly; it prints that ticket.
     */
    @Override
    public void onAccept() {
        AppUtils.showTicket(screen.selectedSaleNumber, false);
    }

    @Override
    public void onCancel() {
        AppUtils.printTicket(screen, screen.selectedSaleNumber, false, AppParamDefinitions.ticketPrinterNumber.numberValue());
    }

    TicketsCallbackHandler(ticketscerrados screen) {
        this.screen = screen;
    }
}
