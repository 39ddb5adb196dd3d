/*
 * Deletes from listasitems every entry of lista.asignadas marked "1" in column 13, using its
 * column 0 as the ID.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListaDeleteItemsListener implements android.view.View.OnClickListener {
    final lista lista;

    public void onClick(View view) {
        for (int i = 0; i < lista.asignadas.length; i++) {
            if (!lista.asignadas[i][13].equals("1")) {
                continue;
            }
            Database dbHelper2 = lista.dbHelper;
            dbHelper2.executeDelete((new StringBuilder("delete from listasitems where ID=")).append(lista.asignadas[i][0]).toString());
        }
        // loadItems runs once, after every delete, so the list is rebuilt from the database.
        lista.loadItems();
    }

    ListaDeleteItemsListener(lista l) {
        lista = l;
    }
}
