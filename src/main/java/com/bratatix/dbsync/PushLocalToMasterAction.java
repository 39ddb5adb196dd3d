package com.bratatix.dbsync;

/**
 * Brings the local table structure to that of the central database.
 */
class PushLocalToMasterAction implements DbTask {
    final UtilsActivity activity;

    PushLocalToMasterAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        UtilsActivity utilsActivity = this.activity;
        utilsActivity.localSync.syncAllSchema(utilsActivity.masterConnection);
    }
}
