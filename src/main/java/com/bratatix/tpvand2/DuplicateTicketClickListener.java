/*
 * Prints a duplicate of the selected closed ticket. The user action is registered first, then
 * nothing happens without the DUPLICADO permission, and a selected account id of "0" only shows a
 * warning. Otherwise printFlag is cleared and the ticket is either queued, sent to askInvoiceType,
 * or printed directly.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DuplicateTicketClickListener implements View.OnClickListener {

    final ticketscerrados owner;

    DuplicateTicketClickListener(ticketscerrados owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        pendientes.registerUserAction();
        if (ticketscerrados.BD.hasPermission(this.owner, "DUPLICADO")) {
            if (this.owner.selectedAccountId.equals("0")) {
                AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
            } else {
                pendientes.printFlag = false;
                // A nonzero printMode queues the print, passing whether column 24 of the selected
                // row is not "0"; with printMode 0 that same column picks askInvoiceType over a
                // direct print on the ticket printer.
                if (AppParamDefinitions.printMode.getInt() != 0) {
                    pendientes.queuePrint(this.owner.selectedSaleNumber, pendientes.terminalNumber, pendientes.currentUser, "", !ticketscerrados.ticketRows[this.owner.selectedIndex][24].equals("0"), true);
                } else if (!ticketscerrados.ticketRows[this.owner.selectedIndex][24].equals("0")) {
                    this.owner.askInvoiceType();
                } else {
                    ticketscerrados activity = this.owner;
                    AppUtils.printTicket(activity, activity.selectedSaleNumber, false, AppParamDefinitions.ticketPrinterNumber.getInt());
                }
            }
        }
    }
}
