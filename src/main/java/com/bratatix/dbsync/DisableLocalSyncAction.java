package com.bratatix.dbsync;

/**
 * Turns localSync off. EnableLocalSyncAction passes true to the same call.
 */
class DisableLocalSyncAction implements DbTask {
    final UtilsActivity activity;

    DisableLocalSyncAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.markPendingUpload(false);
    }
}
