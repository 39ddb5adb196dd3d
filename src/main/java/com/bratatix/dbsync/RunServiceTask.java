/*
 * Background job that marks MainService as running, performs one sync pass with the given
 * interrupt flag and then starts a new sync thread. The new thread is started even when the pass
 * was interrupted.
 */
package com.bratatix.dbsync;

class RunServiceTask implements Runnable {
    final MainService service;
    final boolean interrupt;

    @Override
    public void run() {
        MainService.running = true;
        try {
            service.runSync(interrupt);
        } catch (InterruptedException e) {
        }
        service.startSyncThread(true);
    }

    RunServiceTask(MainService service, boolean interrupt) {
        this.service = service;
        this.interrupt = interrupt;
    }
}
