/*
 * Click handler that calls the owning informe_produccion_operarios01 screen's runQuery with five
 * empty-string arguments on every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProductionReportRunListener implements View.OnClickListener {

    final informe_produccion_operarios01 owner;

    ProductionReportRunListener(informe_produccion_operarios01 owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.runQuery("", "", "", "", "");
    }
}
