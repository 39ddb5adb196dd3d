/*
 * Confirming the dialog deletes the current list: first its items from listasitems, then its row
 * from listas. It then logs the deletion, returns RESULT_OK to the caller and closes the screen.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ListaDeleteConfirmListener implements DialogInterface.OnClickListener {
    final lista lista;

    ListaDeleteConfirmListener(lista lista) {
        this.lista = lista;
    }

    public void onClick(DialogInterface dialog, int id) {

        // comillas duplicadas para no romper la sentencia SQL
        String listaId = String.valueOf(lista.listaId).replace("'", "''");
        // Items are deleted before the list row they refer to.
        Database.executeUpdate("DELETE from listasitems where ID_LISTA='" + listaId + "'");
        Database.executeUpdate("DELETE from listas where ID='" + listaId + "'");
        AppUtils.logEvent("ELIM_MENU", "ELIMINADA FAMILIA ID:" + lista.listaId, lista.etNombre.getText().toString().replace("'", "''"), "APP TPV ANDROID FICHA", 0, 0.0, 0, true, "");
        Intent returnIntent = new Intent();
        lista.setResult(Activity.RESULT_OK, returnIntent);
        lista.finish();

    }
}
