/*
 * Copies parameters from the terminal picked in the import dialog to the terminal selected in the
 * owner's filter spinner, then refreshes stored parameters, reloads terminals, clears both
 * selections and redraws the lists. A SQLException is logged, shown, and closes the activity.
 */
package com.bratatix.tpvand2;

import app.dialogs2.MachineImportListener;
import app.migration.ParameterStore;
import app.model.PosTerminal;
import app.ui2.Dialogs;

import java.sql.SQLException;

class ImportCallback implements MachineImportListener {
final ParametrosActivity owner;

@Override
public void onMachineSelected(PosTerminal sel, boolean doNotShare, boolean deleteAfter) {
	try {
       PosTerminal sel2=(PosTerminal) owner.filtroMaquinaSpinner.getSelectedItem();
		
		// Source is the dialog's choice and target the spinner's; doNotShare and deleteAfter are
		// not used.
		owner.copyParams(sel.getStepKey(),sel2.getStepKey());
		ParameterStore.refresh();
		Dialogs.showInfo("Importado con exito");
		owner.loadPosTerminals();
		owner.selecPorMaquina.clear();
		owner.selecPorGrupo.clear();
		owner.refreshLists();
	} catch (SQLException ex) {
		AppUtils.logError("ERR",ex);
		Dialogs.showError(ex.toString());
		owner.finish();
	}
	
	
}

ImportCallback(final ParametrosActivity j) {
    owner=j;
}
}
