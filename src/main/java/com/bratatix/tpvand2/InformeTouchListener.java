package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the input dialog for the "hasta" field when the touch is released.
 */
class InformeTouchListener implements View.OnTouchListener {

    final informe_pte_cobro activity;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The dialog opens once per touch, on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.showInputDialog("hasta", "<=");
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    InformeTouchListener(informe_pte_cobro activity) {
        this.activity = activity;
    }
}
