/*
 * Callback receiving the chosen PosTerminal plus both checkbox choices.
 */
package app.dialogs2;

import app.model.PosTerminal;

public interface MachineImportListener {
	public void onMachineSelected(PosTerminal selectedMaquina, boolean doNotShare, boolean deleteAfter);
}
