/*
 * Click listener that calls applyFilter on its informe_ventas screen with all five filter
 * arguments passed as empty strings.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeVentasListener implements View.OnClickListener  {


    public void onClick(View v) {
        informeVentas.applyFilter("", "", "", "", "");
    }

    InformeVentasListener(informe_ventas informe_ventas) {
        this.informeVentas = informe_ventas;
    }

    final informe_ventas informeVentas;
}
