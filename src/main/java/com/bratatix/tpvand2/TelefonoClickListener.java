/*
 * Sorts the clientes list by phone number: sort is set before refreshList("") so the reload uses
 * the new order.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TelefonoClickListener implements View.OnClickListener {
    final clientes owner;

    @Override
    public void onClick(View v) {
        owner.sort = "TELEFONO";
        owner.refreshList("");
    }

    TelefonoClickListener(clientes owner) {
        this.owner = owner;
    }
}
