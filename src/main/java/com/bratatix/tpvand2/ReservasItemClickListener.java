/*
 * Passes the tapped list position to the reservas owner's selectReservation.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ReservasItemClickListener implements AdapterView.OnItemClickListener {
    final reservas owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectReservation(position);
    }

    ReservasItemClickListener(reservas owner) {
        this.owner = owner;
    }
}
