/*
 * Task posted to the main thread that passes a sync state to the install activity's
 * startInstallIfAwaiting, reaching the activity through the callback that created it.
 */
package com.bratatix.tpvand2.activities;

import app.sync.service.SyncState;

class PdaCertificateRunnable implements Runnable {
    final PdaInstallCallback callback;
    final SyncState data;

    PdaCertificateRunnable(PdaInstallCallback callback, SyncState data) {
        this.callback = callback;
        this.data = data;
    }

    public void run() {
        callback.activity.startInstallIfAwaiting(data);
    }

}
