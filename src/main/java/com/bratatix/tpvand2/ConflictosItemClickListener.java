/*
 * Item click handler for the conflictos account list. The tapped position selects a row of the
 * static cuentaRows table, and that row's column 1 becomes both idCuenta and cuentaSeleccionada.
 * The handler stores the position, loads that account's lines, then refreshes the account list
 * adapter.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ConflictosItemClickListener implements AdapterView.OnItemClickListener {

    final conflictos pantalla;
    ConflictosItemClickListener(conflictos pantalla) {
        this.pantalla = pantalla;
    }

    public void onItemClick(AdapterView<?> parent, View view, int qualCell,
            long id) {

        pantalla.idCuenta = conflictos.cuentaRows[qualCell][1];

        pantalla.cuentaSeleccionada = conflictos.cuentaRows[qualCell][1];
        pantalla.posicion = qualCell;

        pantalla.cargarLineas(conflictos.cuentaRows[qualCell][1]);

        ((BaseAdapter) pantalla.cuentasList.getAdapter()).notifyDataSetChanged();

    }
}
