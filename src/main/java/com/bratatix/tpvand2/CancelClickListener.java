/*
 * Dialog button handler that records user activity with pendientes and then cancels the dialog.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
   public void onClick(DialogInterface dialog, int which) {
      pendientes.registerUserAction();
      dialog.cancel();
   }
}
