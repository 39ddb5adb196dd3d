package com.bratatix.dbsync;

/**
 * Adds 10000 to the version of the central programming tables' rows.
 */
class ProcessMasterPendingAction implements DbTask {
    final UtilsActivity activity;

    ProcessMasterPendingAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.incrementVersions(true, 10000);
    }
}
