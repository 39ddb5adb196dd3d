/*
 * When a target terminal is chosen, copies the parameters of the terminal selected in the
 * activity's machine filter spinner onto it. It then refreshes the parameter store, reports
 * success and reloads the activity's terminals, selections and lists.
 */
package com.bratatix.tpvand2;

import app.model.PosTerminal;

import app.migration.ParameterStore;

import app.ui2.Dialogs;

import app.dialogs2.MachineSelectListener;

import java.sql.SQLException;

class ExportCallback implements MachineSelectListener {
   final ParametrosActivity activity;

   public void onMachineSelected(PosTerminal target, boolean selected) {
      try {
         // The source is read from the spinner when the callback runs, so it is whatever is
         // selected at the moment the target is picked.
         PosTerminal source = (PosTerminal)this.activity.filtroMaquinaSpinner.getSelectedItem();
         this.activity.copyParams(source.getStepKey(), target.getStepKey());
         ParameterStore.refresh();
         Dialogs.showInfo("Exportado con exito");
         this.activity.loadPosTerminals();
         this.activity.selecPorMaquina.clear();
         this.activity.selecPorGrupo.clear();
         this.activity.refreshLists();
      } catch (SQLException e) {
         // On a database error the message is logged and shown, and the whole activity is closed.
         AppUtils.logError("ERR", e);
         Dialogs.showError(e.toString());
         this.activity.finish();
      }
   }

   ExportCallback(ParametrosActivity activity) {
      this.activity = activity;
   }
}
