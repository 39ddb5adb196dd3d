/*
 * Opens the nomtarifas screen for result with request code 1, but only when Database.checkAccess
 * grants the owning opciones screen the TARIFASGES permission.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class TarifasClickListener implements View.OnClickListener {
    final opciones screen;

    @Override
    public void onClick(View v) {
        if (Database.checkAccess(screen, "TARIFASGES")) {
            Intent intent = new Intent(screen, nomtarifas.class);
            screen.startActivityForResult(intent, 1);
        }
    }

    TarifasClickListener(opciones screen) {
        this.screen = screen;
    }
}
