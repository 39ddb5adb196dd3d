package com.bratatix.dbsync;

/**
 * Compares masterSync against localConnection. run is void, so no result reaches the caller.
 */
class CompareMasterWithLocalAction implements DbTask {
    final UtilsActivity activity;

    CompareMasterWithLocalAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        UtilsActivity utilsActivity = this.activity;
        utilsActivity.masterSync.deleteMissingRows(utilsActivity.localConnection);
    }
}
