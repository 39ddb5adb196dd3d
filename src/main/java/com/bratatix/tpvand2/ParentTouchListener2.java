package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchListener2 implements View.OnTouchListener {
    final android.widget.ArrayAdapter host;

    ParentTouchListener2(android.widget.ArrayAdapter host) {
        this.host = host;
    }

    /**
     * The grandparent gets the request, so changing the nesting of this view changes which
     * container stops scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disallow the touch request for parent scroll on touch of child view
        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the child's normal handling.
        return false;
    }
}
