/*
 * On each click, reloads the owning informe_produccion_operarios01 screen by calling loadData with
 * TRUE; the clicked view is not used.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeProduccionClickListener2 implements View.OnClickListener {
    final informe_produccion_operarios01 owner;

    InformeProduccionClickListener2(informe_produccion_operarios01 informe_produccion_operarios) {
        owner = informe_produccion_operarios;
    }

    @Override public void onClick(View view) {
        owner.loadData(Boolean.TRUE);
    }
}
