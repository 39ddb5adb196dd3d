/*
 * Click listener that calls abrirTicketsCerrados on the cliente instance passed to its constructor
 * whenever its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteActionClickListener2 implements View.OnClickListener {

    final cliente cliente;

    ClienteActionClickListener2(cliente cliente) {
        this.cliente = cliente;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        cliente.abrirTicketsCerrados();
    }
}
