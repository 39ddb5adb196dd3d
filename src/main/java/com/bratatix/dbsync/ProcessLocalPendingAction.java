package com.bratatix.dbsync;

/**
 * Adds 10000 to the version of the local programming tables' rows.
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
