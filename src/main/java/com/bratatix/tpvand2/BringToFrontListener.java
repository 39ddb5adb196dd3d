/*
 * On click, hides the owner's overlay view and moves it to index 0 of its parent, which puts it
 * first in layout and drawing order. With no parent, it is only hidden.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.view.ViewGroup;

class BringToFrontListener implements View.OnClickListener {
    final pendientes owner;

    BringToFrontListener(pendientes activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.overlayView.setVisibility(View.GONE);
        // Re-adds the hidden view as the first child of its parent
        ViewGroup parent = (ViewGroup) this.owner.overlayView.getParent();
        if (parent != null) {
            parent.removeView(this.owner.overlayView);
            parent.addView(this.owner.overlayView, 0);
        }
    }
}
