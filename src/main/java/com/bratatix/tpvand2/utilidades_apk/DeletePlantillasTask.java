/*
 * Runnable that empties the plantillas table and then dismisses the progress dialog, whether or
 * not the delete failed.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;
import app.ui2.ProgressDialogs;

class DeletePlantillasTask implements Runnable {
  final DeleteParamsConfirmListener parent;
  final ProgressDialog dialog;

  @Override
  public void run() {
    try {
      // When inicial.dbReady is set, executeDelete runs with TRUNCATE TABLE or DELETE FROM as the
      // owner's checkbox selects. Otherwise the SQLite path clears the table with DELETE.
      if (inicial.dbReady) {
        if (parent.owner.chkTruncateDelete.isChecked()) {
          // The chosen verb is written into the shared owner.pendingText before use.
          parent.owner.pendingText = "TRUNCATE TABLE";
        } else {
          parent.owner.pendingText = "DELETE FROM";
        }
        Database.executeDelete(parent.owner.pendingText+" plantillas");
      } else {
        Database.execSqliteChecked("DELETE FROM plantillas");
      }
    } catch (final Exception e) {
      // The error is shown in a dialog, and execution continues to the dismiss below.
      parent.owner.mostrarDialogo("Error", e.toString());
    }
    ProgressDialogs.dismissDialog(dialog);
  }

  DeletePlantillasTask(DeleteParamsConfirmListener parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
}
