/*
 * When the "ARTICULOS" access check on the gestion owner passes, opens the fracciones screen with
 * request code 1. Otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticulosClickListener3 implements View.OnClickListener {
    final gestion owner;

    @Override
    public void onClick(View v) {
        if (Database.checkAccess(owner, "ARTICULOS")) {
            Intent i = new Intent(owner, fracciones.class);
            owner.startActivityForResult(i, 1);
        }
    }

    ArticulosClickListener3(gestion owner) {
        this.owner = owner;
    }
}
