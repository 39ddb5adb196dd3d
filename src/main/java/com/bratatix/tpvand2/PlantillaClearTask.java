/*
 * Dialog button handler that shows an indeterminate, non-cancelable progress dialog and starts
 * PlantillaDeleteTask on a new thread, handing it this listener and that dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class PlantillaClearTask implements DialogInterface.OnClickListener {
  final config config5;

   PlantillaClearTask(config config) {
      this.config5 = config;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ProgressDialog progressDialog = ProgressDialog.show(this.config5, "Aviso", "Espere mientras se borran los datos", true, false);
      (new Thread(new PlantillaDeleteTask(this, progressDialog))).start();
   }
}
