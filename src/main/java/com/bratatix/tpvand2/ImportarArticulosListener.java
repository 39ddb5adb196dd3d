/*
 * Opens the importar_excel screen with tipo "articulos" under request code 1. It does so only when
 * Database.checkAccess grants ADMIN; otherwise the click has no effect here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ImportarArticulosListener implements View.OnClickListener {
    final opciones opciones;

    @Override
    public void onClick(View view) {

       if(Database.checkAccess(opciones,"ADMIN")){

        Intent intent = new Intent(opciones, importar_excel.class);
        intent.putExtra("tipo", "articulos");
        opciones.startActivityForResult(intent, 1);}
    }

    ImportarArticulosListener(opciones opciones) {
        this.opciones = opciones;
    }
}
