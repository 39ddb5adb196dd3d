/*
 * Closes the zone sales report, first closing its result set if there is one; any error while
 * closing is ignored so finish still runs.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VentasZonasCloseListener implements View.OnClickListener {
    final informe_ventas_zonas zonas;

    VentasZonasCloseListener(informe_ventas_zonas zonas) {
        this.zonas = zonas;
    }

    @Override
    public void onClick(View v) {
        try {
            if (zonas.resultSet != null) {
                zonas.resultSet.close();
            }
        } catch (Exception e) {
        }
        zonas.finish();
    }
}
