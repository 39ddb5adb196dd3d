package com.bratatix.dbsync;

/**
 * Turns localSync on. DisableLocalSyncAction passes false to the same call.
 */
class EnableLocalSyncAction implements DbTask {
    final UtilsActivity activity;

    EnableLocalSyncAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.markPendingUpload(true);
    }
}
