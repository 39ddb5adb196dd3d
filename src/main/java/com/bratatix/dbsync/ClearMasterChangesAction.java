package com.bratatix.dbsync;

/**
 * Clears recorded changes on masterSync. Local data is not touched here.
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
