/*
 * Cancels the owner's reservation. Its row is first deleted from the local reservas table by
 * N_PARTE. Each enabled external booking sync is then told about the cancellation when a remote id
 * is present. Finally the reservation list is reloaded and the form is cleared.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ReservaCancelListener implements DialogInterface.OnClickListener {
    final reservas owner;

    @Override
    public void onClick(DialogInterface d, int id) {
        // quotes are doubled so the value cannot end the SQL literal
        reservas.database.execute("DELETE from reservas where N_PARTE='" + String.valueOf(this.owner.reservationId).replace("'", "''") + "'");
        // Each sync call has its own try/catch, so a failure in one is shown as a message and
        // stops neither the other nor the reload.
        if (pendientes.beldaToSync.isEnabled() && !this.owner.beldaToId.isEmpty()) {
            try {
                pendientes.beldaToSync.cancelReservation(this.owner.beldaToId);
            } catch (Exception e) {
                AppUtils.showMessage("ERROR", "Error al marcar reserva como cancelada en BeldaTo:\n" + e.toString());
            }
        }
        if (pendientes.restooSync.isEnabled() && !this.owner.beldaToId.isEmpty()) {
            try {
                pendientes.restooSync.cancelReservation(this.owner.beldaToId);
            } catch (Exception e) {
                AppUtils.showMessage("ERROR", "Error al marcar reserva como cancelada en BeldaTo:\n" + e.toString());
            }
        }
        this.owner.loadReservations();
        this.owner.clearForm();
    }

    ReservaCancelListener(reservas owner) {
        this.owner = owner;
    }
}
