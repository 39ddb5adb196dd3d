/*
 * Click handler that sets the conflictos sort order to proveedor then fecha_fin and reloads the
 * list through cargarCuentas.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictosProveedorListener implements View.OnClickListener {
    final conflictos owner;
    ConflictosProveedorListener(conflictos owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.columnaOrden="proveedor, fecha_fin";
        owner.cargarCuentas();
    }
}
