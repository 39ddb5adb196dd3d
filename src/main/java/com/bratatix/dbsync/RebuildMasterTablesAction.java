package com.bratatix.dbsync;

/**
 * Removes the sync triggers, columns and tables from the central database.
 */
class RebuildMasterTablesAction implements DbTask {
    final UtilsActivity activity;

    RebuildMasterTablesAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterTableSync.uninstallDbsync();
    }
}
