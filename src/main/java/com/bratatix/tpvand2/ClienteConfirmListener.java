/*
 * Dialog button handler that asks the cliente screen to create the complete invoice; which button
 * id was pressed is not checked.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ClienteConfirmListener implements DialogInterface.OnClickListener {
    final cliente cliente;

    ClienteConfirmListener(cliente cliente) {
        this.cliente = cliente;
    }

    public void onClick(DialogInterface dialog, int id) {
        cliente.crearFacturaCompleta();
    }

}
