/*
 * Opens the fracciones activity with request code 1, but only when dbHelper.checkAccess grants
 * ARTICULOS to the opciones screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpcionesArticulosClickListener implements View.OnClickListener {
    final opciones owner;

    OpcionesArticulosClickListener(opciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dbHelper.checkAccess(owner, "ARTICULOS")) {
            Intent intent = new Intent(owner, fracciones.class);
            owner.startActivityForResult(intent, 1);
        }
    }
}
