/*
 * Sync state listener for the PDA install that ignores messages and completion. It forwards each
 * state change to the main thread through a Handler, where PdaCertificateRunnable hands it to the
 * activity.
 */
package com.bratatix.tpvand2.activities;

import android.os.Handler;
import android.os.Looper;

import app.sync.service.StateListener;
import app.sync.service.SyncState;

class PdaInstallCallback implements StateListener {
    final PdaInstallActivity activity;

    PdaInstallCallback(PdaInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSyncDone() {
    }

    @Override
    public void onStateChanged(SyncState data) {
        new Handler(Looper.getMainLooper()).post(new PdaCertificateRunnable(this, data));
    }
}
