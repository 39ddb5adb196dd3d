package com.bratatix.dbsync;

/**
 * Posted to the main thread by MainService.stopAndRun: ends the sync thread (waiting for it),
 * stops the service, then runs the caller's runnable, if any.
 */
class MainThreadRunnable implements Runnable {
    final Runnable whenStopped;

    MainThreadRunnable(Runnable whenStopped) {
        this.whenStopped = whenStopped;
    }

    @Override
    public void run() {
        MainService service = MainService.instance;
        if (service != null) {
            service.stopSyncThread();
        }
        MainService.stop();
        if (whenStopped != null) {
            whenStopped.run();
        }
    }
}
