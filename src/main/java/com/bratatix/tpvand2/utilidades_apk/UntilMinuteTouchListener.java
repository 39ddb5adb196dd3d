package com.bratatix.tpvand2.utilidades_apk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the time picker for the until minute, at the time shown.
 */
class UntilMinuteTouchListener implements View.OnTouchListener {
    final borrar_ventas_por_fecha owner;

    UntilMinuteTouchListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The picker opens on release; returning false still lets the view handle the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.showChoiceDialog("hasta", owner.untilMinuteView.getText().toString());
        }
        return false;
    }
}
