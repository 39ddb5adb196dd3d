/*
 * Runs searchArticulos on the owning lista screen when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BuscarArtClickListener implements View.OnClickListener {
    final lista lista;
    BuscarArtClickListener(lista outer) {
        this.lista = outer;
    }
    @Override
    public void onClick(View v) {
        this.lista.searchArticulos();
    }
}
