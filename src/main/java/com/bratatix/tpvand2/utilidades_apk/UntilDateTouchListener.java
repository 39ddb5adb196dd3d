package com.bratatix.tpvand2.utilidades_apk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the date picker for the until date, at the date shown.
 */
class UntilDateTouchListener implements View.OnTouchListener {
    final borrar_ventas_por_fecha owner;

    UntilDateTouchListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The picker opens on release; returning false still lets the view handle the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.showOptionDialog("hasta", owner.untilDateView.getText().toString());
        }
        return false;
    }
}
