/*
 * Clicking the attached view calls mostrarMenuOrden on the familias_lista dialog; the clicked view
 * is unused.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasListClickListener implements View.OnClickListener {
    final familias_lista familiasLista;

    FamiliasListClickListener(familias_lista dialog) {
        this.familiasLista = dialog;
    }

    @Override
    public void onClick(View view) {
        familiasLista.mostrarMenuOrden();
    }
}
