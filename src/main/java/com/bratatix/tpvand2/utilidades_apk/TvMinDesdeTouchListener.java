package com.bratatix.tpvand2.utilidades_apk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the time picker for the start minute, at the time shown.
 */
class TvMinDesdeTouchListener implements View.OnTouchListener {
    final corregir_numeros owner;

    TvMinDesdeTouchListener(corregir_numeros owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The picker opens on release; returning false still lets the view handle the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.showSelectDialog("desde", owner.tvMinDesde.getText().toString());
        }
        return false;
    }
}
