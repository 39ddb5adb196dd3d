package com.bratatix.tpvand2;

class PendingStartupRunnable implements Runnable {
   final Menu val;

   @Override
   public void run() {
      // The local database is opened for the config update. The app then restarts with the flag
      // set.
      Database.openDatabase();
      String sql = "UPDATE config SET PENDIENTE_PRIMER_ARRANQUE_PDA = 1";
      Database.execSqliteChecked(sql);
      AppUtils.restartApp(val);
   }

   PendingStartupRunnable(Menu val) {
      this.val = val;
   }
}
