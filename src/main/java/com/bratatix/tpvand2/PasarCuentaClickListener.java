/*
 * Clears and recreates the reservation form, reloads the list, enables the fields again and then
 * selects the row matching the current reservation id.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PasarCuentaClickListener implements android.view.View.OnClickListener {
    final reservas owner;

    public void onClick(View view) {
        // The rows are reloaded before the search below, so the search sees the new list.
        owner.clearForm();
        owner.confirmedCheck.setChecked(false);
        owner.createReservation("");
        owner.loadReservations();
        owner.showScrollLayout();
        owner.setFieldsEnabled(true);

        // Finds the row whose trimmed id equals reservationId; if none matches, selectedIndex keeps
        // its previous value.
        for (int i = 0; i < owner.reservationRows.length; i++) {
            if (AppUtils.trimToEmpty(owner.reservationRows[i][0]).equals(owner.reservationId)) {
                owner.selectedIndex = i;
                break;
            }
        }
        // The caption is set last, whatever the search found.
        owner.transferButton.setText("PASAR A CUENTA");
    }

    PasarCuentaClickListener(reservas activity) {
        super();
        owner = activity;
    }
}
