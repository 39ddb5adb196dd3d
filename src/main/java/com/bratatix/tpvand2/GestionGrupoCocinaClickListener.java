/*
 * Opens the nomgrupococina activity from the gestion screen, but only when Database.checkAccess
 * allows the GESTION key. The activity is started for a result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionGrupoCocinaClickListener implements android.view.View.OnClickListener {
    final gestion gestion;

    @Override
    public void onClick(android.view.View v) {
        if (Database.checkAccess(gestion, "GESTION")) {
            var i = new Intent(gestion, nomgrupococina.class);
            gestion.startActivityForResult(i, 1);
        }
    }

    GestionGrupoCocinaClickListener(gestion gestionActivity) {
        gestion = gestionActivity;
    }
}
