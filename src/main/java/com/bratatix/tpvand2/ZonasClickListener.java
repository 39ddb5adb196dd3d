/*
 * Opens the salas_lista screen with result code 1, but only when Database.checkAccess passes for
 * the ZONAS key on the gestion screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ZonasClickListener implements View.OnClickListener {
    final gestion gestionScreen;

    ZonasClickListener(gestion gestionScreen2) {
        this.gestionScreen = gestionScreen2;
    }

    public void onClick(View v) {
        if (Database.checkAccess(this.gestionScreen, "ZONAS")) {
            Intent intent = new Intent(this.gestionScreen, salas_lista.class);
            this.gestionScreen.startActivityForResult(intent, 1);
        }
    }
}
