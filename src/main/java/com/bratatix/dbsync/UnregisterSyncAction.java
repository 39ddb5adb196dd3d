/*
 * Utility task that calls removeCurrentSlave on the master-side sync store that
 * UtilsActivity.onCreate opens.
 */
package com.bratatix.dbsync;

class UnregisterSyncAction implements DbTask {
    final UtilsActivity activity;

    @Override
    public void run() throws Exception {
        activity.masterSync.removeCurrentSlave();
    }

    UnregisterSyncAction(UtilsActivity activity) {
        this.activity = activity;
    }
}
