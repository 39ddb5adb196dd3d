/*
 * Opens the objetos_lista screen for a result with request code 1, but only when
 * Database.checkAccess allows MESAS; otherwise this listener does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpcionesMesasClickListener implements View.OnClickListener {
    final opciones opciones;
    OpcionesMesasClickListener(opciones outer) {
        this.opciones = outer;
    }
    @Override
    public void onClick(View v) {
        if (Database.checkAccess(this.opciones, "MESAS")) {
            Intent i = new Intent(this.opciones, objetos_lista.class);
            this.opciones.startActivityForResult(i, 1);
        }
    }
}
