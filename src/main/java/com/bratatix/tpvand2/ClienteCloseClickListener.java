/*
 * Click listener that calls finish on the cliente activity it was built with, closing that screen
 * on any click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteCloseClickListener implements View.OnClickListener {

    final cliente cliente;

    ClienteCloseClickListener(cliente cliente) {
        this.cliente = cliente;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        cliente.finish();
    }
}
