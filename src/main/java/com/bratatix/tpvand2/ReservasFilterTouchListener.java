/*
 * Opens the reservations date picker for the filtro field when a touch ends.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ReservasFilterTouchListener implements View.OnTouchListener {
    final reservas reservasScreen;

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            reservasScreen.showDatePicker("filtro");
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }

    ReservasFilterTouchListener(reservas reservasScreen) {
        this.reservasScreen = reservasScreen;
    }
}
