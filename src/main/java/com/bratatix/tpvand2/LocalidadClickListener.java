/*
 * Sets the owner's sort to LOCALIDAD and refreshes its list, passing an empty string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class LocalidadClickListener implements android.view.View.OnClickListener {
    final clientes owner;

    public void onClick(View view) {
        owner.sort = "LOCALIDAD";
        owner.refreshList("");
    }

    LocalidadClickListener(clientes activity) {
        super();
        owner = activity;
    }
}
