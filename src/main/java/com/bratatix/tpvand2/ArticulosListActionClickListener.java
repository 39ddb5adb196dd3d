/*
 * Clicking the attached view opens the articulos_lista options menu; the clicked view itself is
 * ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListActionClickListener implements View.OnClickListener {
    final articulos_lista articulosLista;

    ArticulosListActionClickListener(articulos_lista activity) {
        this.articulosLista = activity;
    }

    @Override
    public void onClick(View view) {
        articulosLista.showOptionsMenu();
    }
}
