/*
 * Runnable that refreshes the pendientes screen's pending data, then starts a new
 * ActivationRegistrationTask.
 */
package com.bratatix.tpvand2;

import app.sync.ActivationRegistrationTask;

class ReloadTask implements Runnable {
    final pendientes owner;

    ReloadTask(pendientes activity) {
        this.owner = activity;
    }

    public void run() {
        owner.refreshPending();
        owner.refreshPending();

        new ActivationRegistrationTask().execute(new Void[0]);
    }
}
