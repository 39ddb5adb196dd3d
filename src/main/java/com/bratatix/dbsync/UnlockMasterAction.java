package com.bratatix.dbsync;

/**
 * Sets this terminal's download progress back to zero, so everything downloads again.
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
