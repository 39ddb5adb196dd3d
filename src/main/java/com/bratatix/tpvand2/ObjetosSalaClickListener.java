/*
 * Sets the objetos_lista sort order to sala and reloads the items, passing empty strings for both
 * loadItems arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjetosSalaClickListener implements View.OnClickListener {
    final objetos_lista objetos;

    @Override
    public void onClick(View view) {
        this.objetos.sortOrder = "sala";
        this.objetos.loadItems("", "");
    }

    ObjetosSalaClickListener(objetos_lista objetos_lista) {

        this.objetos = objetos_lista;
    }
}
