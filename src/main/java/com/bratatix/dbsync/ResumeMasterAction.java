package com.bratatix.dbsync;

/**
 * Sets this terminal's download progress of every table to the newest sequence.
 */
class ResumeMasterAction implements DbTask {
    final UtilsActivity activity;

    ResumeMasterAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.initCurrentDownload(false);
    }
}
