/*
 * Opens the fcobros screen for a result with request code 1, but only when Database.checkAccess
 * allows GESTION on the gestion screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FcobrosNavClickListener implements View.OnClickListener {
    final gestion activity;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(this.activity, "GESTION")) {
            this.activity.startActivityForResult(new Intent(this.activity, fcobros.class), 1);
        }
    }

    FcobrosNavClickListener(gestion owner) {
        this.activity = owner;
    }
}
