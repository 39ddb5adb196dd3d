package com.bratatix.dbsync;

/**
 * Turns master tracking off. CommitTransactionAction turns local tracking on.
 */
class DisableMasterTrackingAction implements DbTask {
    final UtilsActivity activity;

    DisableMasterTrackingAction(UtilsActivity a) {
        this.activity = a;
    }

    @Override
    public void run() throws Exception {
        this.activity.masterSync.resetVersions(false);
    }
}
