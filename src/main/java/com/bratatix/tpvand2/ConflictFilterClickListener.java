/*
 * A click listener that sets the conflictos screen's sort column and then calls cargarCuentas.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictFilterClickListener implements View.OnClickListener {
    final conflictos screen;

    ConflictFilterClickListener(conflictos screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.columnaOrden = "id_puesto, fecha_fin";
        // This call comes after the assignment, so cargarCuentas runs with the new columnaOrden
        // already in place.
        this.screen.cargarCuentas();
    }
}
