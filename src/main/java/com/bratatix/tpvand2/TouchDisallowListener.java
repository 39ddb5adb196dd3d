package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class TouchDisallowListener implements View.OnTouchListener {
    final CombinadosAdapter owner;

    TouchDisallowListener(CombinadosAdapter owner) {
        this.owner = owner;
    }

    /**
     * Stops the grandparent from intercepting this gesture, so the inner list keeps scrolling.
     * Returning false lets the row handle the touch as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
