/*
 * Touch listener that stops the touched view's grandparent from intercepting the gesture, then
 * returns false so the view still handles the touch itself.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {
    final ScrollContainer parent;

    TouchInterceptListener(ScrollContainer container) {
        this.parent = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
