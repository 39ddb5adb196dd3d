/*
 * Label provider for terminals: a null terminal reads "TODAS", and the terminal whose step key
 * equals this machine's id gets a "* " prefix.
 */
package com.bratatix.tpvand2;

import app.model.PosTerminal;

import adapters.LabelProvider;

public class StoreLabelFormatter implements LabelProvider<PosTerminal> {
    @Override
    public String getLabel(PosTerminal store) {
        if (store == null) {
            return "TODAS";
        }
        String label = store.describe();
        if (store.getStepKey().equals(Tpvand2Application.getMachineId())) {
            return "* " + label;
        }
        return label;
    }
}
