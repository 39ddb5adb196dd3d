/*
 * Dialog button listener that deletes from the zonas table every row of salas.filas whose column 1
 * is marked "1", using column 2 as the id. It then reloads the list with cargarZonas.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ZonaDeleteClickListener implements DialogInterface.OnClickListener {

    final salas_lista salas;

    ZonaDeleteClickListener(salas_lista salas_lista) {
        this.salas = salas_lista;
    }


    @Override  // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        int i = 0;
        while (true) {
            // salas.filas is read again on each pass, and the loop ends once i reaches its length.
            String[][] strArr = salas.filas;
            if (i < strArr.length) {
                // A row is deleted only when column 0 is non-null and column 1 equals "1".
                if (strArr[i][0] != null && strArr[i][1].equals("1")) {
                    // Single quotes are doubled so the id stays inside the SQL literal
                    salas_lista.database.executeUpdate("DELETE from zonas where id='" + String.valueOf(salas.filas[i][2]).replace("'", "''") + "'");
                }
                i++;
            } else {
                // The list is reloaded once, after all the deletes have run.
                salas.cargarZonas();
                return;
            }
        }
    }
}
