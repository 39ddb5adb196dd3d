package com.bratatix.dbsync;

/**
 * Rebuilds through localTableSync, a field separate from the localSync used elsewhere.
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
