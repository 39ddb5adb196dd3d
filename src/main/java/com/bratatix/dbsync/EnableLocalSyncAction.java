package com.bratatix.dbsync;

/**
 * Marks every local row as pending upload. DisableLocalSyncAction marks them sent.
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
