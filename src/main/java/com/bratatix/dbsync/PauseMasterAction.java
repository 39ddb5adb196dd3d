package com.bratatix.dbsync;

/**
 * Sets this terminal's download progress of the sales tables to the newest sequence.
 */
class PauseMasterAction implements DbTask {
    final UtilsActivity activity;

    PauseMasterAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.initCurrentDownload(true);
    }
}
