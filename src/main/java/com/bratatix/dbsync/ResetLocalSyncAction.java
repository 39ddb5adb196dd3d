package com.bratatix.dbsync;

/**
 * Makes the next start instrument the local database again.
 */
class ResetLocalSyncAction implements DbTask {
    final UtilsActivity activity;

    ResetLocalSyncAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.clearInstrumentationVersion();
    }
}
