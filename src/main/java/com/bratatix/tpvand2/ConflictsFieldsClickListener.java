/*
 * On click, sorts the owning conflictos screen by idcobro then fecha_fin; the column must be set
 * before cargarCuentas reloads.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictsFieldsClickListener implements View.OnClickListener {
    final conflictos owner;

    ConflictsFieldsClickListener(conflictos owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.columnaOrden = "idcobro, fecha_fin";
        this.owner.cargarCuentas();
    }
}
