package com.bratatix.tpvand2;

import app.ui2.Logger2;

class MessageLogTask implements Runnable {
   final v5_cierrecaja cierreCaja;
   final String msg;

   /**
    * Sends the same message to the app log and to Database.
    */
   public void run() {
      Logger2.log(msg);
      Database.logMessage(msg);
   }

   MessageLogTask(v5_cierrecaja cc, String msg) {
      this.cierreCaja = cc;
      this.msg = msg;
   }
}
