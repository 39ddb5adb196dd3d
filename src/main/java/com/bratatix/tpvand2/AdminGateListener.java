/*
 * Opens the codescapes screen for a result with request code 1, only when Database.checkAccess
 * allows "ADMIN" for the owner; otherwise nothing happens.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AdminGateListener implements View.OnClickListener {
    final gestion owner;

    AdminGateListener(gestion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (Database.checkAccess(this.owner, "ADMIN")) {
            this.owner.startActivityForResult(new Intent(this.owner, (Class<?>) codescapes.class), 1);
        }
    }
}
