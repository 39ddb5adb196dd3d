/*
 * Click handler that sets the clientes sort key to "ID" and reloads the list with an empty filter
 * string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientesSearchListener implements View.OnClickListener {

    final clientes clientes;

    ClientesSearchListener(final clientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onClick(final View view) {
        clientes.sort = "ID";
        clientes.refreshList("");
    }

}
