/*
 * Touch handler for the start-date field: when the finger lifts, it opens the owner's input dialog
 * for "desde" with a ">=" comparison, and it returns false so the view still receives the touch.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class FromDateTouchListener implements View.OnTouchListener {
    final informe_pte_cobro owner;
    FromDateTouchListener(informe_pte_cobro owner) {
        this.owner = owner;
    }
    public boolean onTouch (View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.showInputDialog("desde", ">=");
        }
        return false;
    }
}
