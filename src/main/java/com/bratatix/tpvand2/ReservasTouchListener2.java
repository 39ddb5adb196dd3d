/*
 * Touch listener that calls openZoneSelector with an empty string on the release of a touch.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ReservasTouchListener2 implements View.OnTouchListener {

    final reservas reservas;

    ReservasTouchListener2(reservas reservas) {
        this.reservas = reservas;
    }

    @Override  // android.view.View$OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // Refresh runs once per touch, on release.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            reservas.openZoneSelector("");
            // Returning false leaves every event unconsumed. The UP event therefore reaches this
            // listener only if the view's own touch handling accepted the gesture, as a clickable
            // view does.
            return false;
        }
    }
}
