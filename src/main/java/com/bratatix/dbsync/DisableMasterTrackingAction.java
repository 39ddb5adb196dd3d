package com.bratatix.dbsync;

/**
 * Sets the version of every row of the central database to 0.
 */
class DisableMasterTrackingAction implements DbTask {
    final UtilsActivity activity;

    DisableMasterTrackingAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.resetVersions(false);
    }
}
