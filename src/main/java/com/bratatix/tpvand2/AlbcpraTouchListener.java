/*
 * Opens the owner's date picker for the "desde" field when a touch ends on the watched view. It
 * returns false, so the view still handles the touch.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class AlbcpraTouchListener implements View.OnTouchListener {
    final albcpra owner;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event to the view.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.owner.showDatePickerDialog("desde");
        }
        return false;
    }

    AlbcpraTouchListener(albcpra owner) {
        this.owner = owner;
    }
}
