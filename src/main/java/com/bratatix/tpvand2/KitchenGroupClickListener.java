/*
 * Opens the nomgrupococina screen for result with request code 1, but only when
 * Database.checkAccess grants the owner GESTION access.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class KitchenGroupClickListener implements View.OnClickListener {
    final opciones owner;

    KitchenGroupClickListener(opciones owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (Database.checkAccess(this.owner, "GESTION")) {
            Intent intent = new Intent(this.owner, nomgrupococina.class);
            this.owner.startActivityForResult(intent, 1);
        }
    }
}
