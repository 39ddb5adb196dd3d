/*
 * Stops the row's grandparent from intercepting touch events for the current gesture, and returns
 * false so the touched view still handles the event itself.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class TouchParentListener implements View.OnTouchListener {
    final CombinationRowAdapter owner;

    TouchParentListener(CombinationRowAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
