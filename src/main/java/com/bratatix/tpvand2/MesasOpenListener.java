/*
 * On click, opens mesas_lista for a result with request code 1, but only when Database.checkAccess
 * passes for MESAS on the gestion activity. Otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class MesasOpenListener implements View.OnClickListener {
    final gestion activity;

    public void onClick(android.view.View v) {
        if (Database.checkAccess(this.activity, "MESAS")) {
            Intent openMesasList = new Intent(this.activity, mesas_lista.class);
            this.activity.startActivityForResult(openMesasList, 1);
        }
    }

    MesasOpenListener(gestion activity) {
        this.activity = activity;
    }
}
