/*
 * Opens articulos_lista for a result with request code 1, but only when Database.checkAccess
 * grants ARTICULOS; otherwise the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionArticulosClickListener implements View.OnClickListener {
    final gestion gestion;

    GestionArticulosClickListener(gestion activity) {
        this.gestion = activity;
    }

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(gestion, "ARTICULOS")) {
            Intent intent = new Intent(gestion, articulos_lista.class);
            gestion.startActivityForResult(intent, 1);
        }

    }
}
