/*
 * Re-sorts the conflictos list by table number and then end date, and reloads it through
 * cargarCuentas so the new columnaOrden takes effect.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictosClickListener implements View.OnClickListener {
    final conflictos conflictos;

    @Override
    public void onClick(View view) {
        this.conflictos.columnaOrden = "numero_mesa, fecha_fin";
        this.conflictos.cargarCuentas();
    }

    ConflictosClickListener(conflictos conflictos) {

        this.conflictos = conflictos;
    }
}
