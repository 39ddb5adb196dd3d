package com.bratatix.dbsync;

/**
 * Resets masterSync. ResetLocalSyncAction does the same for localSync.
 */
class ResetMasterSyncAction implements DbTask {
    final UtilsActivity activity;

    ResetMasterSyncAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.clearInstrumentationVersion();
    }
}
