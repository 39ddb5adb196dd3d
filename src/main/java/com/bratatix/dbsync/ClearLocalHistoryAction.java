package com.bratatix.dbsync;

/**
 * Clears localSync history. The queue is cleared separately by ClearLocalQueueAction.
 */
class ClearLocalHistoryAction implements DbTask {
    final UtilsActivity activity;

    ClearLocalHistoryAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localSync.dropAllObjects();
    }
}
