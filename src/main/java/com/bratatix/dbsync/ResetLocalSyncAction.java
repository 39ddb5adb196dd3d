package com.bratatix.dbsync;

/**
 * Resets localSync. Exceptions propagate to whoever runs this task.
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
