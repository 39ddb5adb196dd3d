package com.bratatix.dbsync;

/**
 * Rebuilds through masterTableSync, a field separate from the masterSync used elsewhere.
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
