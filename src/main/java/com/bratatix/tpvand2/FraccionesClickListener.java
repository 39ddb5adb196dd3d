/*
 * Click handler that ignores which view was clicked and calls mostrarMenuOrden on the fracciones
 * activity.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FraccionesClickListener implements View.OnClickListener {
    FraccionesClickListener(fracciones activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.mostrarMenuOrden();
    }

    final fracciones owner;
}
