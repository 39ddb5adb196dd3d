/*
 * Sorts the clients list by the DIRECCION column: it sets the sort field first, then refreshes
 * with an empty filter.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientesAddressListener implements View.OnClickListener {
    final clientes cli;

    ClientesAddressListener(clientes cli) {
        this.cli = cli;
    }

    @Override
    public void onClick(View view) {
        cli.sort = "DIRECCION";
        cli.refreshList("");
    }
}
