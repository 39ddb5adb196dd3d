package com.bratatix.tpvand2;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

import ui.UiThread;

/**
 * Empties the plantillas table (config's "BORRAR PLANTILLAS"), so the original templates are
 * restored; then dismisses the progress dialog, whether it failed or not.
 */
class PlantillaDeleteTask implements Runnable {
   final PlantillaClearTask parent;
   final ProgressDialog dialog;

   @Override
   public void run() {
      try {
         Database.executeDelete("DELETE FROM plantillas");
      } catch (final Exception e) {
         UiThread.post(() -> parent.config5.showAlert("Error", e.toString()));
      }
      ProgressDialogs.dismissDialog(dialog);
   }

   PlantillaDeleteTask(PlantillaClearTask parent, ProgressDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }
}
