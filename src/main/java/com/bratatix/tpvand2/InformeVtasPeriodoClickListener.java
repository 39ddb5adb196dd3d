package com.bratatix.tpvand2;

import android.view.View;

/**
 * Listener del botón en informe_vtasperiodo que lanza la consulta de ventas por periodo.
 */
class InformeVtasPeriodoClickListener implements View.OnClickListener {
    final informe_vtasperiodo informe;

    InformeVtasPeriodoClickListener(informe_vtasperiodo informe_vtasperiodo1) {
        informe = informe_vtasperiodo1;
    }

    @Override
    public void onClick(View view) {
        // Passes TRUE to runQuery. informe_vtasperiodo decides what that flag selects.
        informe.runQuery(Boolean.TRUE);
    }
}
