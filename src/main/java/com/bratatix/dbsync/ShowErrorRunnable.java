/*
 * Posted to the main looper by MainActivity.showError; it writes the message into the status view
 * in red.
 */
package com.bratatix.dbsync;

import android.graphics.Color;

class ShowErrorRunnable implements Runnable {
    final MainActivity owner;
    final String message;

    @Override
    public void run() {
        owner.statusView.setTextColor(Color.RED);
        owner.statusView.setText(message);
    }

    ShowErrorRunnable(MainActivity owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
