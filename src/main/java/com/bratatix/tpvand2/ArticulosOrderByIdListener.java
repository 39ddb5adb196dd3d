/*
 * Click handler that sets the sold-articles report to order by "ID" and then rebuilds its list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosOrderByIdListener implements android.view.View.OnClickListener {
    final informe_articulos_vendidos informe;

    public void onClick(View view) {
        // Orden is static, so it must be set before actualizarLista reads it.
        informe_articulos_vendidos.Orden = "ID";
        informe.actualizarLista();
    }

    ArticulosOrderByIdListener(informe_articulos_vendidos iav) {
        informe = iav;
    }
}
