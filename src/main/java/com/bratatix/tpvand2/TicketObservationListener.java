/*
 * Stores an observation for the selected closed ticket. Only for choice 2 with non-empty text, it
 * writes the text into the cached row, updates OBSERVACI3 in p1011997 and reprints the ticket on
 * the configured ticket printer.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

class TicketObservationListener implements SelectionCallback {
    final ticketscerrados screen;

    TicketObservationListener(ticketscerrados screen) {
        this.screen = screen;
    }

    @Override
    public void onValueSelected(String texto, int which) {
        if (!AppUtils.nullToEmpty(texto).equals("")) {
            if (which == 2) {
                // Cached column 19 keeps the quote-doubled form, the same text that goes to the
                // database.
                ticketscerrados.ticketRows[screen.selectedIndex][19] = texto.replace("'", "''");
                ticketscerrados.BD.executeUpdate("update p1011997 set OBSERVACI3='" + texto.replace("'", "''") + "' where N_PARTE='" + screen.selectedSaleNumber + "'");
                AppUtils.printTicket(screen, screen.selectedSaleNumber, false, AppParamDefinitions.ticketPrinterNumber.getIntParsed());
            }
        }
    }
}
