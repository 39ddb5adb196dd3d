package com.bratatix.dbsync;

/**
 * Brings the central table structure to that of the local database.
 */
class PushMasterToLocalAction implements DbTask {
    final UtilsActivity activity;

    PushMasterToLocalAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        UtilsActivity utilsActivity = this.activity;
        utilsActivity.masterSync.syncAllSchema(utilsActivity.localConnection);
    }
}
