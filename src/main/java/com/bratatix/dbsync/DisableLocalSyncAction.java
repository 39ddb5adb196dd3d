package com.bratatix.dbsync;

/**
 * Marks every local row as already sent. EnableLocalSyncAction marks them pending.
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
