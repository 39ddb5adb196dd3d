/*
 * Opens a new pending ticket and resets the shared ticket header to its defaults.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

import app.sunday.SundayIntegration;

class NuevaEnMesaClickListener implements android.view.View.OnClickListener {
    final pendientes owner;

    public void onClick(View v) {
        // Nothing happens while the Sunday integration is active, nor when the owner reports
        // action 11 as blocked.
        if (SundayIntegration.isEnabled()) {
            Dialogs.showMessage("Opci\u00f3n no disponible mientras Sunday est\u00e9 activo.");
            return;
        }
        if (owner.isActionBlocked(11)) return;
        // The ticket number advances only after the order is created; if creation fails, nothing
        // else changes.
        if (!owner.createOrder("pendiente", 0, false)) return;
        pendientes.ticketNumber = AppUtils.nextNumber(pendientes.ticketNumber, 1.0, "", pendientes.ticketSeries, true);
        owner.openTicket(pendientes.ticketNumber, false, 0, false, "nuevaenmesa");
        pendientes.ticketComment = "";
        pendientes.ticketReference = "";
        // Client id "1" is paired with the default customer name shown in the label.
        pendientes.clientId = "1";
        pendientes.clienteLabel.setText(pendientes.defaultCustomerName);
        pendientes.headerLabel.setText(pendientes.headerPrefix+" "+pendientes.headerTitle);
        owner.refreshPending();
    }

    NuevaEnMesaClickListener(pendientes activity) {
        super();
        owner = activity;
    }
}
