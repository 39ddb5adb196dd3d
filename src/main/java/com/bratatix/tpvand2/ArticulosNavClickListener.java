/*
 * Opens the listas screen for a result with request code 1, but only when Database.checkAccess
 * grants ARTICULOS on the gestion screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticulosNavClickListener implements View.OnClickListener {
    final gestion activity;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(this.activity, "ARTICULOS")) {
            this.activity.startActivityForResult(new Intent(this.activity, listas.class), 1);
        }
    }

    ArticulosNavClickListener(gestion owner) {
        this.activity = owner;
    }
}
