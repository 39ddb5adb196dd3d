package com.bratatix.dbsync;

/**
 * Clears the master lock that CommitTransactionAction sets to true.
 */
class UnlockMasterAction implements DbTask {
    final UtilsActivity activity;

    UnlockMasterAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.clearCurrentDownload(false);
    }
}
