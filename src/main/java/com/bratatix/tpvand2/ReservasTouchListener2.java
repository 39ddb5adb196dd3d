package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Refreshes the reservations when a touch ends.
 */
class ReservasTouchListener2 implements View.OnTouchListener {

    final reservas reservas;

    ReservasTouchListener2(reservas reservas) {
        this.reservas = reservas;
    }

    @Override  // android.view.View$OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP, so refresh runs once per touch, on release.
        if (event.getAction() != 1) {
            return false;
        } else {
            reservas.openZoneSelector("");
            // Returns false either way, so the touch is not consumed and normal click handling
            // still runs.
            return false;
        }
    }
}
