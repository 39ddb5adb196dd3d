/*
 * Blocks touch input on whichever view it is set on. Returning true marks each event as handled,
 * so the view's own onTouchEvent, and with it its click handling, does not run.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final pendientes owner;

    // Consumes every touch event.
    @Override
    public boolean onTouch(View v, MotionEvent event)
        {
            return true;
        }

    TouchConsumeListener(pendientes owner) {
        this.owner = owner;
    }
}
