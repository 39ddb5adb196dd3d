/*
 * Runs the report of the owning informe_produccion_operarios01 screen each time the attached view
 * is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeProduccionClickListener implements View.OnClickListener {
    final informe_produccion_operarios01 owner;

    @Override
    public void onClick(View view) {
        owner.runReport();
    }

    InformeProduccionClickListener(informe_produccion_operarios01 owner) {
        this.owner = owner;
    }
}
