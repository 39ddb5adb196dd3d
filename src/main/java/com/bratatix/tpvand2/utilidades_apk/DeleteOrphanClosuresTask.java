/*
 * Runnable that deletes every cierres row with a nonzero IMPORTE whose ID no p1011997 row with
 * BORRADO=0 references through ID_CIERRE, then dismisses the progress dialog.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;
import app.ui2.ProgressDialogs;

class DeleteOrphanClosuresTask implements Runnable {
  final MachineLabelProvider parent;
  final ProgressDialog dialog;

  @Override
  public void run() {
    Database.executeUpdate("DELETE from cierres WHERE IMPORTE<>0 AND (SELECT COUNT(N_PARTE) from p1011997 where BORRADO=0 AND ID_CIERRE=ID)=0");
    ProgressDialogs.dismissDialog(dialog);
  }

  DeleteOrphanClosuresTask(MachineLabelProvider parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
}
