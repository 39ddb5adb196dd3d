/*
 * Click listener that runs the ConceptoDialog's confirm step through
 * ProgressDialogs.runWithProgressFlag, passing the pendientes instance and a please-wait message.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.ProgressDialogs;

 class ProcesoClickListener implements View.OnClickListener {
    final ConceptoDialog destino;

    ProcesoClickListener(ConceptoDialog destino) {
        this.destino = destino;
    }

    public void onClick(View view) {
        ProgressDialogs.runWithProgressFlag(pendientes.instance, "El proceso se está realizando\nPor favor espere...", this::ejecutar);
    }

    private void ejecutar() {
        destino.confirm();
    }
    
}
