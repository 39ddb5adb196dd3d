/*
 * Opens the ivas screen from opciones only when the screen's dbHelper grants the "IVAS" access
 * check, starting it for a result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class  OpcionesIvasClickListener extends Object implements android.view.View.OnClickListener {
    final opciones opciones ;
    OpcionesIvasClickListener(opciones opciones) {
        this.opciones = opciones;
    }

    @Override
    public void onClick (View v){
        if (opciones.dbHelper.checkAccess(opciones, "IVAS")) {
            Intent i = new Intent(opciones, ivas.class);
            opciones.startActivityForResult(i, 1);
        }
    }
}
