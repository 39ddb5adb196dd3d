/*
 * Calls refreshPending on the pendientes activity it was created with each time its view is
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener8 implements View.OnClickListener {
    final pendientes host;

    PendientesClickListener8(pendientes host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.refreshPending();
    }
}
