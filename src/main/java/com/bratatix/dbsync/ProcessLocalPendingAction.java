package com.bratatix.dbsync;

/**
 * Passes true and 10000 to processPending, the same values as the master variant.
 */
class ProcessLocalPendingAction implements DbTask {
    final UtilsActivity activity;

    ProcessLocalPendingAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.incrementVersions(true, 10000);
    }
}
