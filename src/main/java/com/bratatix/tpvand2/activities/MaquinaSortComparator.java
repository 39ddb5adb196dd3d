/*
 * Comparator for the delete list that checks each terminal's step key against the device's machine
 * id on every comparison.
 */
package com.bratatix.tpvand2.activities;

import app.model.PosTerminal;

import com.bratatix.tpvand2.Tpvand2Application;

import java.util.Comparator;

class MaquinaSortComparator implements Comparator<PosTerminal> {
    final SelectMaquinaForDeleteActivity activity;

    MaquinaSortComparator(SelectMaquinaForDeleteActivity activity) {
        this.activity = activity;
    }

    // Current machine first, then the most recently run ones
    @Override
    public int compare(PosTerminal maquina1, PosTerminal maquina2) {
        boolean isCurrentMachine1 = maquina1.getStepKey().equals(Tpvand2Application.getMachineId());
        boolean isCurrentMachine2 = maquina2.getStepKey().equals(Tpvand2Application.getMachineId());

        if (isCurrentMachine1 != isCurrentMachine2)
            return -Boolean.compare(isCurrentMachine1, isCurrentMachine2);
        else
            return -maquina1.getLastRun().compareTo(maquina2.getLastRun());
    }
}
