/*
 * Touch handler for article grid cells that gives press feedback and decides when the parent may
 * scroll. On a press it clears the cell background and stops the parent from intercepting the
 * gesture. On release, cancel or an outside touch it restyles the cell from its row in
 * pendientes.cellData. Dragging outside the cell's height lets the parent take the gesture again.
 * A disabled or locked grid consumes events; every other path returns false, so the event still
 * goes on to other handlers.
 */
package com.bratatix.tpvand2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class CellTouchListener implements View.OnTouchListener {
    /**
     * Adapter whose outer instance supplies styleArticuloButton, used to restore a released cell.
     */
    final ArticuloGridAdapter owner;

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A disabled grid or a set touchLocked flag consumes the event by returning true, so no
        // press feedback, restyle or click reaches the cell.
        if (!pendientes.gridPanel.isEnabled()) {
            return true;
        }
        if (pendientes.touchLocked) {
            return true;
        }
        // Codes are the MotionEvent actions: 0 down, 1 up, 2 move, 3 cancel, 4 outside; any other
        // action returns false untouched.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            return false;
                        }
                        try {
                            // The view id is the row index into cellData. Column 5 equal to "N" in
                            // any case makes the sixth argument false, and a null column 5 counts
                            // as empty, so it stays true. A bad id or a short row throws, and the
                            // catch still returns false.
                            this.owner.outer.styleArticuloButton(view, pendientes.cellData[view.getId()][5], pendientes.cellData[view.getId()][13], pendientes.cellData[view.getId()][4], AppUtils.zeroIfEmpty(pendientes.cellData[view.getId()][12]), !AppUtils.nullToEmpty(pendientes.cellData[view.getId()][5]).toUpperCase().equals("N"), pendientes.cellData[view.getId()][16]);
                            return false;
                        } catch (Exception unused) {
                            return false;
                        }
                    }
                    try {
                        this.owner.outer.styleArticuloButton(view, pendientes.cellData[view.getId()][5], pendientes.cellData[view.getId()][13], pendientes.cellData[view.getId()][4], AppUtils.zeroIfEmpty(pendientes.cellData[view.getId()][12]), !AppUtils.nullToEmpty(pendientes.cellData[view.getId()][5]).toUpperCase().equals("N"), pendientes.cellData[view.getId()][16]);
                        return false;
                    } catch (Exception unused2) {
                        return false;
                    }
                }
                // While the finger stays between 0 and cellHeight vertically, the parent stays
                // blocked; leaving that band hands the gesture back to the parent.
                if (motionEvent.getY() >= 0.0f && motionEvent.getY() <= pendientes.cellHeight) {
                    return false;
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            try {
                this.owner.outer.styleArticuloButton(view, pendientes.cellData[view.getId()][5], pendientes.cellData[view.getId()][13], pendientes.cellData[view.getId()][4], AppUtils.zeroIfEmpty(pendientes.cellData[view.getId()][12]), !AppUtils.nullToEmpty(pendientes.cellData[view.getId()][5]).toUpperCase().equals("N"), pendientes.cellData[view.getId()][16]);
                return false;
            } catch (Exception unused3) {
                return false;
            }
        }
        // On a press, resetTouch runs first when resetOnTouch is set.
        if (pendientes.resetOnTouch) {
            pendientes.resetTouch();
        }
        // Clearing the background shows the press; the release paths put the styling back by
        // calling styleArticuloButton.
        view.setBackgroundDrawable(null);
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    CellTouchListener(ArticuloGridAdapter articuloGridAdapter) {
        this.owner = articuloGridAdapter;
    }
}
