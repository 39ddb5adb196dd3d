/*
 * Closes the clientes activity by calling finish when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientesCloseListener implements View.OnClickListener {
    final clientes clientes;

    ClientesCloseListener(clientes clientes) {
        this.clientes = clientes;
    }

    @Override
    public void onClick(View v) {
        clientes.finish();
    }
}
