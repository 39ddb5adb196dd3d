/*
 * Opens the database, sets the config flag PENDIENTE_PRIMER_ARRANQUE_PDA to 1, then restarts the
 * app; the database must be open before the update.
 */
package com.bratatix.tpvand2;

class StartupConfigTask implements Runnable {
    final pendientes owner;

    public void run() {
        Database.openDatabase();
        Database.execSqliteChecked("UPDATE config SET PENDIENTE_PRIMER_ARRANQUE_PDA = 1");
        AppUtils.restartApp(owner);
    }

    StartupConfigTask(pendientes activity) {
        super();
        owner = activity;
    }
}
