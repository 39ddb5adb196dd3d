/*
 * Opens the familias_lista screen from opciones for a result with request code 1, but only when
 * Database.checkAccess allows access to FAMILIAS; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FamiliasClickListener implements View.OnClickListener {
    final opciones opciones;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(this.opciones, "FAMILIAS")) {
            Intent intent = new Intent(this.opciones, familias_lista.class);
            this.opciones.startActivityForResult(intent, 1);
        }
    }

    FamiliasClickListener(opciones opciones) {

        this.opciones = opciones;
    }
}
