package com.bratatix.tpvand2.utilidades_apk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the date picker for the start date, at the date shown.
 */
class TvDesdeTouchListener implements View.OnTouchListener {
    final corregir_numeros owner;

    TvDesdeTouchListener(corregir_numeros owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The picker opens on release; returning false still lets the view handle the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.showEntryDialog("desde", owner.tvDesde.getText().toString());
        }
        return false;
    }
}
