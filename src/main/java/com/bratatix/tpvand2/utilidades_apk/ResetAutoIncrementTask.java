/*
 * Runnable that empties fa011997 and then fam_puestos, setting each table's AUTO_INCREMENT to 0
 * right after emptying it, then dismisses the progress dialog.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.ProgressDialog;

import com.bratatix.tpvand2.Database;
import app.ui2.ProgressDialogs;

class ResetAutoIncrementTask implements Runnable {
  final ResetAutoIncrementListener parent;
  final ProgressDialog dialog;

  @Override
  public void run() {
    try {
      // The owner's checkbox picks TRUNCATE TABLE or DELETE FROM, and the verb is left in
      // owner.pendingText.
      if (parent.owner.chkTruncateDelete.isChecked()) {
        parent.owner.pendingText = "TRUNCATE TABLE";
      } else {
        parent.owner.pendingText = "DELETE FROM";
      }
      Database.executeDelete(parent.owner.pendingText+" fa011997");
      Database.executeDelete("ALTER TABLE fa011997 AUTO_INCREMENT = 0");
      Database.executeDelete(parent.owner.pendingText+" fam_puestos");
      Database.executeDelete("ALTER TABLE fam_puestos AUTO_INCREMENT = 0");
    } catch (final Exception e) {
      // The first failure skips the remaining statements and shows an error dialog; the progress
      // dialog still closes.
      parent.owner.mostrarDialogo("Error", e.toString());
    }
    ProgressDialogs.dismissDialog(dialog);
  }

  ResetAutoIncrementTask(ResetAutoIncrementListener parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }
}
