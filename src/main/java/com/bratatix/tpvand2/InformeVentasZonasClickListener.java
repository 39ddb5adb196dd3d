package com.bratatix.tpvand2;

import android.view.View;

class InformeVentasZonasClickListener implements View.OnClickListener {
    final informe_ventas_zonas owner;
    InformeVentasZonasClickListener(informe_ventas_zonas owner) {
        this.owner = owner;
    }
    /**
     * The report loads first, and only then are the filters updated.
     */
    public void onClick (View arg0) {
        owner.loadReport(false);
        owner.updateFilters();
    }
}
