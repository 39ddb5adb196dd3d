/*
 * Calls MainService.processPending on the current instance every 100 ms until MainService stops
 * running, then posts PollFinishedRunnable for DbUtils2.
 */
package com.bratatix.dbsync;

import ui.UiThread;

class ServicePollRunnable implements Runnable {
    final DbUtils2 owner;

    // Polls the service while it runs, then notifies on the UI thread.
    @Override
    public void run() {
        while (MainService.isRunning()) {
            try {
                // While instance is null, a pass only sleeps.
                if (MainService.instance != null) {
                    MainService.processPending(MainService.instance);
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt leaves the loop by exception, so PollFinishedRunnable is not
                // posted.
                throw new RuntimeException(e);
            }
        }
        UiThread.post(new PollFinishedRunnable(this));
    }

    ServicePollRunnable(DbUtils2 dbUtils2) {
        this.owner = dbUtils2;
    }
}
