/*
 * Utility task that calls truncateDeletions on the master-side sync store that
 * UtilsActivity.onCreate opens.
 */
package com.bratatix.dbsync;

class ClearDeletesAction implements DbTask {
    final UtilsActivity activity;

    @Override
    public void run() throws Exception {
        activity.masterSync.truncateDeletions();
    }

    ClearDeletesAction(UtilsActivity activity) {
        this.activity = activity;
    }
}
