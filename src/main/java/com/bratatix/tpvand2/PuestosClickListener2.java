/*
 * Opens the puestos list from gestion with request code 1, but only when checkAccess grants
 * PUESTOS.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class PuestosClickListener2 implements View.OnClickListener {
    final gestion owner;

    @Override
    public void onClick(View v) {
        // If access is refused, the click does nothing further here.
        if (this.owner.styles.checkAccess(this.owner, "PUESTOS")) {
            Intent puestolista = new Intent(this.owner, puestos.class);
            this.owner.startActivityForResult(puestolista, 1);
        }
    }

    PuestosClickListener2(gestion activity) {
        this.owner = activity;
    }
}
