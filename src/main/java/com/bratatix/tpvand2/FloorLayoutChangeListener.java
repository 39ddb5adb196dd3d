package com.bratatix.tpvand2;

import android.view.View;

/**
 * The floor plan of the table map changed size (rotation, panels shown or hidden): with the
 * window focused the plan is measured again and the tables are placed anew.
 */
class FloorLayoutChangeListener implements View.OnLayoutChangeListener {
    final selecmesa owner;

    FloorLayoutChangeListener(selecmesa owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
        if (owner.hasWindowFocus()) {
            owner.onWindowFocusChanged(true);
        }
    }
}
