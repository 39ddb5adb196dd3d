package com.bratatix.dbsync;

/**
 * Pauses masterSync. ResumeMasterAction sets it back to false.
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
