package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the time picker of the reservation on release (ACTION_UP); the touch is not consumed.
 */
class ReservasTimeTouchListener implements View.OnTouchListener {

    final reservas reservas;

    ReservasTimeTouchListener(final reservas reservas) {
        this.reservas = reservas;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            reservas.showTimePicker("hora");
        }
        return false;
    }
}
