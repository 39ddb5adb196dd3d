/*
 * Utility task that calls dropAllObjects on the master-side sync store that UtilsActivity.onCreate
 * opens.
 */
package com.bratatix.dbsync;

class EmptyDatabaseAction implements DbTask {
    final UtilsActivity activity;

    @Override
    public void run() throws Exception {
        activity.masterSync.dropAllObjects();
    }

    EmptyDatabaseAction(UtilsActivity activity) {
        this.activity = activity;
    }
}
