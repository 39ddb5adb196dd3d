/*
 * One refresh click handler serves two report screens: the constructor used decides which of its
 * two fields is set, and onClick acts on that one.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReportRefreshListener implements View.OnClickListener {
    final informe_articulos_vendidos owner;
    final informe_actuaciones actuaciones;

    ReportRefreshListener(informe_articulos_vendidos owner) {
        this.owner = owner;
        this.actuaciones = null;
    }

    ReportRefreshListener(informe_actuaciones caller) {
        this.owner = null;
        this.actuaciones = caller;
    }

    @Override
    public void onClick(View v) {
        // The informe_actuaciones path resets filters before loading; otherwise lanzarQuery(TRUE)
        // runs on the informe_articulos_vendidos owner.
        if (actuaciones != null) {
            actuaciones.resetFilters();
            actuaciones.loadReport();
            return;
        }
        owner.lanzarQuery(Boolean.TRUE);
    }
}
