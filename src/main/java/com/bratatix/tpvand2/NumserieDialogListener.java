/*
 * Handles the outcome of a single-choice list of PosTerminal entries. Picking a terminal copies
 * its configuration through ParameterStore, while dismissing skips that step. Both paths clear
 * importParamsOnStart, save TpvConfig and restart the app, so the flag is already off when the app
 * starts again.
 */
package com.bratatix.tpvand2;

import app.dialogs.SingleSelectListener;
import app.migration.ParameterStore;
import app.model.PosTerminal;
import app.model.TpvConfig;

import ui.UiThread;

class NumserieDialogListener implements SingleSelectListener {
    final numserie numserie;

    @Override
    public void onItemSelected(PosTerminal posTerminal) {
        ParameterStore.copyStepConfig(posTerminal);
        TpvConfig.importParamsOnStart = false;
        TpvConfig.save();
        UiThread.restartApp();
    }

    @Override
    public void onDismiss() {
        TpvConfig.importParamsOnStart = false;
        TpvConfig.save();
        UiThread.restartApp();
    }

    NumserieDialogListener(numserie numserie) {

        this.numserie = numserie;
    }
}
