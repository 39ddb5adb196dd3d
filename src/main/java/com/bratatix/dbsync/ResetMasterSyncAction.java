package com.bratatix.dbsync;

/**
 * Makes the next start instrument the central database again.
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
