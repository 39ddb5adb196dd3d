package com.bratatix.dbsync;

/**
 * Deletes on the central database the rows this terminal uploaded last.
 */
class ClearMasterChangesAction implements DbTask {
    final UtilsActivity activity;

    ClearMasterChangesAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.deleteCurrentUploads();
    }
}
