/*
 * Handles touches on the rows built by PendientesButtonAdapter3. A press clears any hold state and
 * claims the touch from the parent. A release opens the line editor for the row whose index is the
 * view's id, and a move outside the row lets the parent scroll again. Nothing happens while
 * pendientes.touchArea is disabled, and every path returns false, so the touch is never consumed
 * here.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class PendientesTouchListener implements View.OnTouchListener {
    final PendientesButtonAdapter3 host;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (pendientes.touchArea.isEnabled()) {
            // The view id doubles as the row index into pendientesOwner.rows, so the adapter must
            // set each row view's id to its position.
            int position = view.getId();
            switch (event.getAction()) {
                // Action 0 is MotionEvent.ACTION_DOWN; the row background is removed while it is
                // pressed.
                case 0 -> {
                    if (pendientes.touchHoldEnabled) {
                        pendientes.clearPressState();
                    }
                    view.setBackgroundDrawable(null);
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                // ACTION_UP passes columns 3, 4 and 2 of the row. It also passes a flag that is
                // false only when column 3, trimmed, reads "n" or "N", so a null or empty column 3
                // gives true.
                case 1 -> {
                    pendientes owner = this.host.pendientesOwner;
                    owner.showLineEditor(view,
                            owner.rows[position][3],
                            this.host.pendientesOwner.rows[position][4],
                            this.host.pendientesOwner.rows[position][2],
                            !AppUtils.trimToEmpty(this.host.pendientesOwner.rows[position][3]).toUpperCase().equals("N"));
                    return false;
                }
                // ACTION_MOVE; with touchSlop 60, a y of -1 or 61 releases the parent, while 0 to
                // 60 keeps the touch.
                case 2 -> {
                    // let the parent scroll once the finger leaves the row vertically
                    if (event.getY() < 0.0f || event.getY() > pendientes.touchSlop) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            }
        }
        return false;
    }

    PendientesTouchListener(PendientesButtonAdapter3 host) {
        this.host = host;
    }
}
