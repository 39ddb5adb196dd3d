/*
 * Checkbox handler on the cliente screen. Checking selects all invoices and unchecking clears the
 * selection; either way, the invoice list adapter is told to redraw.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class ClienteCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final cliente cliente;

    ClienteCheckedListener(final cliente cliente) {
        this.cliente = cliente;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (b) {
            cliente.seleccionarTodasFacturas();
        } else {
            cliente.limpiarSeleccionFacturas();
        }
        ((BaseAdapter) cliente.listFacturasSimplificadas.getAdapter()).notifyDataSetChanged();
    }

}
