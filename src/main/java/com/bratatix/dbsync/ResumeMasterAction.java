package com.bratatix.dbsync;

/**
 * Unpauses masterSync. PauseMasterAction sets the same flag to true.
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
