/*
 * Empties the static pendientes.pbuscar text field on each click by setting it to an empty string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClearClickListener implements View.OnClickListener {
    final pendientes host;

    PendientesClearClickListener(pendientes host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        pendientes.pbuscar.setText("");
    }
}
