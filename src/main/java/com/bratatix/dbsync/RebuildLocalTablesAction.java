package com.bratatix.dbsync;

/**
 * Removes the sync triggers, columns and tables from the local database.
 */
class RebuildLocalTablesAction implements DbTask {
    final UtilsActivity activity;

    RebuildLocalTablesAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.localTableSync.uninstallDbsync();
    }
}
