/*
 * Touch handler that opens the reservas date picker for "desde" when the finger lifts.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ReservasTouchListener4 implements View.OnTouchListener {

    final reservas reservas;

    ReservasTouchListener4(final reservas reservas) {
        this.reservas = reservas;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            reservas.showDatePicker("desde");
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
