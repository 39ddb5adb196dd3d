/*
 * Click handler on the opciones screen that opens articulos_lista for a result, but only when
 * Database.checkAccess grants the "ARTICULOS" permission.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticulosOpenListener implements View.OnClickListener {
    final opciones opciones;

    @Override
    public void onClick(final View view) {
        if (Database.checkAccess(this.opciones, "ARTICULOS")) {
            final Intent intent = new Intent(this.opciones, articulos_lista.class);
            // The result comes back to opciones under request code 1.
            this.opciones.startActivityForResult(intent, 1);
        }
    }

    ArticulosOpenListener(opciones opciones) {
        this.opciones = opciones;
    }
}
