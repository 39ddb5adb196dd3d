/*
 * Click listener for the pendientes screen. In config mode it passes the clicked view and its tag
 * to configureButton; otherwise it calls clearSelection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendingClickListener2 implements View.OnClickListener {
    final pendientes pendingScreen;

    @Override
    public void onClick(View view) {
        if (this.pendingScreen.isConfigMode()) {
            // The tag is cast to String, so every view using this listener needs a String tag (or
            // null) in config mode.
            this.pendingScreen.configureButton((String) view.getTag(), view);
        } else {
            this.pendingScreen.clearSelection();
        }

    }

    PendingClickListener2(pendientes pendientes) {
        this.pendingScreen = pendientes;
    }
}
