/*
 * Opens the clientes screen with buscando set to "N" under request code 1. It does so only when
 * Database.checkAccess grants the host the CLIENTES permission; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionClientesClickListener implements View.OnClickListener {
    final gestion host;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(this.host, "CLIENTES")) {
            Intent intent = new Intent(this.host, clientes.class);
            intent.putExtra("buscando", "N");
            this.host.startActivityForResult(intent, 1);
        }
    }

    GestionClientesClickListener(gestion host) {
        this.host = host;
    }
}
