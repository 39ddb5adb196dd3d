/*
 * Shows the ordering menu of salas_lista by calling mostrarMenuOrden when the bound view is
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalasListClickListener implements View.OnClickListener {
    final salas_lista salasScreen;

    public void onClick(View v) {
        salasScreen.mostrarMenuOrden();
    }

    SalasListClickListener(salas_lista salas_lista) {
        this.salasScreen = salas_lista;
    }
}
