package com.bratatix.dbsync;

/**
 * Empties the local deletion log (dbsync_deletions and what was processed of it).
 */
class ClearLocalQueueAction implements DbTask {
    final UtilsActivity activity;

    ClearLocalQueueAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.truncateDeletions();
    }
}
