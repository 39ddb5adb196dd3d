/*
 * Refresh button handler that reloads the operator report with loadReport(false) and then calls
 * exportReport.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeOperariosRefreshListener implements View.OnClickListener {
    final informe_operarios1 owner;
    InformeOperariosRefreshListener(informe_operarios1 owner) {
        this.owner = owner;
    }
    public void onClick (View v) {
        owner.loadReport(false);
        owner.exportReport();
    }
}
