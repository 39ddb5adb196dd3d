/*
 * On every touch, stops the view's grandparent from intercepting touch events so the inner view
 * keeps the gesture; returning false lets normal handling continue.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final CombinadosAdapter3 owner;
    ScrollTouchListener(CombinadosAdapter3 owner) {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
