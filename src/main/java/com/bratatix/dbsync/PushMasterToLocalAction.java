package com.bratatix.dbsync;

/**
 * Pushes masterSync into localConnection. PushLocalToMasterAction goes the other way.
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
