/*
 * Click listener that saves the order detail by calling saveDetalle on its detallecomanda screen,
 * whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DetalleComandaClickListener implements View.OnClickListener {
    final detallecomanda detalleComanda;

    DetalleComandaClickListener(detallecomanda detalleComanda) {
        this.detalleComanda = detalleComanda;
    }

    @Override
    public void onClick(View view) {
        this.detalleComanda.saveDetalle();
    }
}
