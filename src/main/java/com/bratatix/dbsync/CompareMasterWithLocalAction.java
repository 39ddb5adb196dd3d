package com.bratatix.dbsync;

/**
 * Deletes on the central database the rows the local database does not hold.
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
