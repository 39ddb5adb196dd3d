/*
 * Click handler of the gestion screen: when Database.checkAccess grants ADMIN, it opens the
 * empresa screen for a result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Opens the company data screen, for ADMIN users.
 */
class AdminEmpresaClickListener implements View.OnClickListener {
    final gestion screen;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(screen, "ADMIN")) {
            Intent intent = new Intent(screen, empresa.class);
            screen.startActivityForResult(intent, 1);
        }
    }

    AdminEmpresaClickListener(gestion screen) {
        this.screen = screen;
    }
}
