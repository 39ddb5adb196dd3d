/*
 * Opens the zone selector only when a row index is selected and zeroIfEmpty of the reservation id
 * is not "0".
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReservationClickListener implements View.OnClickListener {
    final reservas owner;

    ReservationClickListener(reservas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedIndex >= 0) {
            if ( !AppUtils.zeroIfEmpty(owner.reservationId).equals("0")) {
                owner.openZoneSelector("");
            }
        }
    }
}
