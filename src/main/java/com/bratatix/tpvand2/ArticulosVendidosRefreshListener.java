/*
 * On click, reruns the sold-items query with false as its argument and then prints the report, so
 * the printout follows the refreshed results.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosVendidosRefreshListener implements View.OnClickListener {
    final informe_articulos_vendidos articulosVendidos;

    ArticulosVendidosRefreshListener(informe_articulos_vendidos articulosVendidos) {
        this.articulosVendidos = articulosVendidos;
    }

    public void onClick(View view) {
        articulosVendidos.lanzarQuery(false);
        articulosVendidos.ImprimerInforme();
    }
}
