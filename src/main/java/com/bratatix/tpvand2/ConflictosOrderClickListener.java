/*
 * Click handler that re-sorts the conflicts list by operator name and then end date, and reloads
 * it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictosOrderClickListener implements View.OnClickListener{
    final conflictos conflictos;

    @Override
    public void onClick(View v) {
		// The column list must be set before cargarCuentas runs so that the reload uses the new
		// order.
		conflictos.columnaOrden = "nombre_operario, fecha_fin";
        conflictos.cargarCuentas();
    }

    ConflictosOrderClickListener(conflictos conflictos) {
        this.conflictos = conflictos;
    }
}
