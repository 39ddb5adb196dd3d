/*
 * Relays sync service events to the pendientes activity. Each StateListener call wraps its data in
 * a runnable and posts it with runOnUiThread, so the handling runs on the UI thread whichever
 * thread reports the event.
 */
package com.bratatix.tpvand2;

import app.sync.service.StateListener;
import app.sync.service.SyncState;

class UiCallbackBridge implements StateListener {
    final pendientes activity;

    UiCallbackBridge(pendientes p) {

        activity = p;
    }

    @Override
    public void onMessage(String message) {
        activity.runOnUiThread(new StringForwardRunnable(this, message));
    }

    @Override
    public void onSyncDone() {
        activity.runOnUiThread(new  RefreshRunnable3(this));
    }

    @Override
    public void onStateChanged(SyncState state) {
        activity.runOnUiThread(new DeferredCallRunnable(this, state));
    }
}
