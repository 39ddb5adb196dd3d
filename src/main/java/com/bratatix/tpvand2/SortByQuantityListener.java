/*
 * Switches the sold-articles report to sorting by quantity and reloads the list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortByQuantityListener implements View.OnClickListener {
    SortByQuantityListener(informe_articulos_vendidos activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // Orden is static, so this choice is shared by every instance of the report.
        informe_articulos_vendidos.Orden = "CANTIDAD";
        this.owner.actualizarLista();
    }

    final informe_articulos_vendidos owner;
}
