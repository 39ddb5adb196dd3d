/*
 * Click handler that stores "numero, fecha_fin" as the conflictos screen's columnaOrden and then
 * calls cargarCuentas to reload its accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictosOrderListener implements View.OnClickListener {
    final conflictos conflictos;

    @Override
    public void onClick(final View view) {
        this.conflictos.columnaOrden = "numero, fecha_fin";
        this.conflictos.cargarCuentas();
    }

    ConflictosOrderListener(conflictos conflictos) {
        this.conflictos = conflictos;
    }
}
