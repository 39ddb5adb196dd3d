/*
 * On click, turns the owner's filtered state off through setFiltered(false). Any reload that
 * follows is up to the owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProductionOperatorsClickListener implements View.OnClickListener {
    final informe_produccion_operarios01 owner;

    ProductionOperatorsClickListener(informe_produccion_operarios01 informe_produccion_operarios012) {
        this.owner = informe_produccion_operarios012;
    }

    @Override
    public void onClick(View view) {
        owner.setFiltered(false);
    }
}
