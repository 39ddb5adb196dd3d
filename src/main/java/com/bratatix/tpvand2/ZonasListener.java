/*
 * Click handler that calls showFilterDialog on informe_ventas_zonas with five empty string
 * arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ZonasListener implements View.OnClickListener {

    final informe_ventas_zonas informeZonas;

    ZonasListener(final informe_ventas_zonas informeZonas) {
        this.informeZonas = informeZonas;
    }

    @Override
    public void onClick(final View view) {
        informeZonas.showFilterDialog("", "", "", "", "");
    }

}
