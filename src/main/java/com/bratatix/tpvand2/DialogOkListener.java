/*
 * Dialog button handler that restarts the app through UiThread.restartApp, whichever button was
 * pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import ui.UiThread;

class DialogOkListener implements DialogInterface.OnClickListener {
   final ReloadDbClickListener owner;

   DialogOkListener(ReloadDbClickListener owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      UiThread.restartApp();
   }
}
