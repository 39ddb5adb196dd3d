/*
 * Opens the plantillas screen for result with request code 1, but only when Database.checkAccess
 * grants the owning opciones screen the INFORMES permission.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class InformesClickListener implements View.OnClickListener {
    final opciones screen;

    @Override
    public void onClick(View v) {
        if (Database.checkAccess(screen, "INFORMES")) {
            Intent intent = new Intent(screen, plantillas.class);
            screen.startActivityForResult(intent, 1);
        }
    }

    InformesClickListener(opciones screen) {
        this.screen = screen;
    }
}
