/*
 * Click handler that adds each article marked "1" in column 2 of lista.articulos to list listaId,
 * inserting a listasitems row with that article's column 0 as ID_ART, the selected level and
 * quantity 1, then unchecks the select-all box and reloads the items.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListaItemsSaveListener implements View.OnClickListener {
    final lista lista;

    @Override
    public void onClick(final View view) {
        for (int i = 0; i < this.lista.articulos.length; ++i) {
            if (this.lista.articulos[i][2] != null && this.lista.articulos[i][2].equals("1")) {
                final String query = "insert into listasitems (ID_LISTA, ID_ART, NIVEL, CANTIDAD) VALUES ('" + this.lista.listaId + "', '" + this.lista.articulos[i][0] + "'," + this.lista.nivelSeleccionado + ",1)";
                this.lista.dbHelper.executeUpdate(query);
            }
        }
        this.lista.chkTodosDisponibles.setChecked(false);
        this.lista.loadItems();
    }

    ListaItemsSaveListener(lista lista) {
        this.lista = lista;
    }
}
