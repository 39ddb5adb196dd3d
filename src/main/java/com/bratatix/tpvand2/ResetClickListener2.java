/*
 * Dismisses the overlay by re-enabling the locked control and hiding both the overlay view and the
 * shared static background.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetClickListener2 implements View.OnClickListener {
final pendientes screen;
    public void onClick(android.view.View v) {
        screen.lockedControl.setEnabled(true);
        screen.overlayView.setVisibility(View.GONE);
        pendientes.overlayBackground.setVisibility(View.GONE);
    }

    ResetClickListener2(pendientes screen) {
        this.screen = screen;
    }
}
