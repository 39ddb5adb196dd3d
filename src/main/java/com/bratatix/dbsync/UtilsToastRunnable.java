/*
 * Shows a long Toast with the message prefixed by "[Utiles]", on the activity reached through
 * owner.listener.owner.activity.
 */
package com.bratatix.dbsync;

import android.widget.Toast;

class UtilsToastRunnable implements Runnable {
    final RunInBackgroundTask owner;
    final String message;

    @Override
    public void run() {
        Toast.makeText(owner.listener.owner.activity, "[Utiles] " + message, Toast.LENGTH_LONG).show();
    }

    UtilsToastRunnable(RunInBackgroundTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
