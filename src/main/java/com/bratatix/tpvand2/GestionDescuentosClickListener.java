/*
 * Click handler that opens descuentos with request code 1 only after Database.checkAccess grants
 * ADMIN for the gestion activity; when access is refused, nothing opens here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionDescuentosClickListener implements View.OnClickListener {
    final gestion activity;

    GestionDescuentosClickListener(gestion activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (Database.checkAccess(this.activity, "ADMIN")) {
            Intent i = new Intent(this.activity, descuentos.class);
            this.activity.startActivityForResult(i, 1);
        }
    }
}
