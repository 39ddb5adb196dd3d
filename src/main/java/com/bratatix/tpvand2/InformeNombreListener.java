/*
 * Sets the shared static Orden of the sold-articles report to "NOMBRE", then refreshes the list
 * through actualizarLista.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeNombreListener implements View.OnClickListener {
    final informe_articulos_vendidos owner;

    InformeNombreListener(informe_articulos_vendidos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        informe_articulos_vendidos.Orden = "NOMBRE";
        this.owner.actualizarLista();
    }
}
