package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

/**
 * For a list inside a scrolling form: a touch on the list keeps the scroll for the list, as the
 * rows' own touch listeners (ParentTouchListener, ScrollTouchListener) do. The touch is not
 * consumed, so clicks still reach the list.
 */
class ListTouchListener implements View.OnTouchListener {

    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
