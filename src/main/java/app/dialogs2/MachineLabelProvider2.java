/*
 * Labels each PosTerminal in a spinner with the text of its describe() method; the owning dialog
 * is only stored.
 */
package app.dialogs2;

import app.model.PosTerminal;

import adapters.LabelProvider;

class MachineLabelProvider2 implements LabelProvider<PosTerminal> {
    final MachineSelectDialog owner;

    MachineLabelProvider2(MachineSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public String getLabel(PosTerminal m) {
        return m.describe();
    }
}
