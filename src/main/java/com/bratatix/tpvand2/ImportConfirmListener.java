/*
 * When the dialog button is pressed, the same cycle runs for zonasRadio, mesasRadio, combosRadio,
 * empleadosRadio, familiasRadio and articulosRadio, in that order: check the radio, fire
 * viewButton's click handler, then call runSelectedImports. An AVISO dialog saying PROCESO
 * FINALIZADO ends the run.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ImportConfirmListener
implements DialogInterface.OnClickListener {
    ImportConfirmListener(importar_excel activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is not read, so any button wired to this listener starts the full
        // sequence.
        this.activity.zonasRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.mesasRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.combosRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.empleadosRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.familiasRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.articulosRadio.setChecked(true);
        this.activity.viewButton.performClick();
        this.activity.runSelectedImports();
        this.activity.showDialog("AVISO", "PROCESO FINALIZADO");
    }

    final importar_excel activity;
}
