/*
 * Runs four sync steps across the local and central connections as one pending transaction per
 * connection, committed when auto-commit is switched back on.
 */
package com.bratatix.dbsync;

class CommitTransactionAction implements DbTask {
    final UtilsActivity activity;

    @Override
    public void run() throws Exception {
        this.activity.localConnection.setAutoCommit(false);
        this.activity.masterConnection.setAutoCommit(false);
        this.activity.masterSync.clearCurrentDownload(true);
        this.activity.masterSync.queueCurrentDeletions(true);
        UtilsActivity utilsActivity = this.activity;
        utilsActivity.localSync.deleteByMasterPk(utilsActivity.masterConnection, true);
        this.activity.localSync.resetVersions(true);
        // Under JDBC, turning auto-commit back on commits the open transaction; if any earlier
        // step throws, neither commit line runs.
        this.activity.localConnection.setAutoCommit(true);
        this.activity.masterConnection.setAutoCommit(true);
    }

    CommitTransactionAction(UtilsActivity a) {
        this.activity = a;
    }
}
