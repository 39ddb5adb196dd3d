package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

class TicketsCallbackHandler implements ActionCallback2 {
    final ticketscerrados screen;

    /**
     * Accept ("Factura completa") prints the full invoice of the screen's current
     * selectedSaleNumber. Cancel ("Factura simplificada") does not dismiss quietly; it prints that
     * ticket.
     */
    @Override
    public void onAccept() {
        AppUtils.printInvoice(screen.selectedSaleNumber, false);
    }

    @Override
    public void onCancel() {
        AppUtils.printTicket(screen, screen.selectedSaleNumber, false, AppParamDefinitions.ticketPrinterNumber.numberValue());
    }

    TicketsCallbackHandler(ticketscerrados screen) {
        this.screen = screen;
    }
}
