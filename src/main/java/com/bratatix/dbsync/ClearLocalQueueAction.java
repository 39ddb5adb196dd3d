package com.bratatix.dbsync;

/**
 * Clears the localSync queue. History is cleared separately by ClearLocalHistoryAction.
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
