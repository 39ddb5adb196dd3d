/*
 * On any touch, stops the view's grandparent from intercepting the gesture, so the inner view
 * keeps scroll movements. It returns false so the view still handles the event, and it needs the
 * view to sit at least two levels deep.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class CombinadoTouchListener implements View.OnTouchListener {
    final CombinadoAdapter2 adapter;

    CombinadoTouchListener(CombinadoAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
