/*
 * Click handler for restoring data from backup that proceeds only after Database.checkAccess
 * grants "ADMIN" and ends by asking for confirmation through opciones.pickRestoreVentas.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

import dbsync.SyncConfig;

class RestoreBackupListener implements View.OnClickListener {
  final opciones opciones;

  RestoreBackupListener(opciones opciones) {
    this.opciones = opciones;
  }

  @Override
  public void onClick(View view) {
    if (Database.checkAccess(this.opciones, "ADMIN")) {
      Runnable confirm = this::confirmRestore;
      // With cloud sync active, the confirmation runs only after a message warning that sync will
      // be turned off; otherwise it runs at once.
      if (SyncConfig.getInstance().active) {
        Dialogs.showMessage("Aviso: Se esta usando sincronización con BD NUBE. Se desactivará la sincronización al restaurar la copia. Para evitar perdida de datos contacte con su soporte técnico antes de reactivarla.", confirm);
      } else {
        confirm.run();
      }
    }

  }

  private void confirmRestore() {
    this.opciones.pickRestoreVentas("CONFIRME POR FAVOR!!!", "RESTAURAR PROGRAMACION DESDE SD?, SE SUSTITUIRAN LOS DATOS");
  }
}
