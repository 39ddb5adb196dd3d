/*
 * Handles a click by opening the codescapes activity from the opciones screen. It does so only
 * after Database.checkAccess grants the "ADMIN" permission, and request code 1 tags the result
 * that comes back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AdminOpenListener implements View.OnClickListener {
    final opciones options;

    AdminOpenListener(opciones options) {
        this.options = options;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (Database.checkAccess(this.options, "ADMIN")) {
            Intent intent = new Intent(this.options, codescapes.class);
            this.options.startActivityForResult(intent, 1);
        }
    }
}
