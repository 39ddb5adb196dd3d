package com.bratatix.dbsync;

/**
 * Empties the local database completely (tables, views, procedures and functions).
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
