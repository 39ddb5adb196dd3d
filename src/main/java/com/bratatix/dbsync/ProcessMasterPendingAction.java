package com.bratatix.dbsync;

/**
 * Uses the same arguments, true and 10000, as ProcessLocalPendingAction.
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
