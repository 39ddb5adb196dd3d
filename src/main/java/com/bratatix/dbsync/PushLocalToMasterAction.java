package com.bratatix.dbsync;

/**
 * Pushes localSync into masterConnection. PushMasterToLocalAction goes the other way.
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
