/*
 * Supplies spinner labels for terminals in the machine import dialog by returning each terminal's
 * describe() text.
 */
package app.dialogs2;

import app.model.PosTerminal;

import adapters.LabelProvider;

class MachineLabelProvider implements LabelProvider<PosTerminal> {
	final MachineImportDialog dialog;

	MachineLabelProvider(MachineImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public String getLabel(PosTerminal maquina) {
		return maquina.describe();
	}
}
