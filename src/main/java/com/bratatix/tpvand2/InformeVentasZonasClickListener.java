package com.bratatix.tpvand2;

import android.view.View;

class InformeVentasZonasClickListener implements View.OnClickListener {
    final informe_ventas_zonas owner;
    InformeVentasZonasClickListener(informe_ventas_zonas owner) {
        this.owner = owner;
    }
    /**
     * The spreadsheet button: loadReport(true) hands the query to the export.
     */
    public void onClick (View v) {
        owner.loadReport(true);
    }
}
