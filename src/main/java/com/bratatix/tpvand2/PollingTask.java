/*
 * On each Timer run, in the Timer's background thread, calls refreshPending on the sales screen,
 * skipping runs while Database.connected is false.
 */
package com.bratatix.tpvand2;

import java.util.TimerTask;

class PollingTask extends TimerTask {
    final pendientes owner;

    PollingTask(pendientes activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        if (Database.connected) {
            this.owner.refreshPending();
        }
    }
}
