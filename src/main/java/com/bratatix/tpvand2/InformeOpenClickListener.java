/*
 * Reloads the owner's sold-articles report by calling actualizarLista on every click, with no
 * checks of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeOpenClickListener implements android.view.View.OnClickListener {
    final informe_articulos_vendidos owner;

    public void onClick(View view) {
        owner.actualizarLista();
    }

    InformeOpenClickListener(informe_articulos_vendidos informe_articulos_vendidos) {
        super();
        owner = informe_articulos_vendidos;
    }
}
