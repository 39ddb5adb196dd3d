/*
 * Receives the terminal chosen in MachineSelectDialog and the do-not-share flag.
 */
package app.dialogs2;

import app.model.PosTerminal;

public interface MachineSelectListener {
    public void onMachineSelected(PosTerminal machine, boolean doNotShare);
}
