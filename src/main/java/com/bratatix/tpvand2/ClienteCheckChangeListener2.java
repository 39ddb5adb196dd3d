/*
 * Reacts to the invoiced-filter checkbox by reloading the simplified invoices of cliente,
 * refreshing their list, and showing the full-invoice button only while chkFacturadas is
 * unchecked.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class ClienteCheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    final cliente clienteScreen;

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        clienteScreen.cargarFacturasSimplificadas();
        ((BaseAdapter) clienteScreen.listFacturasSimplificadas.getAdapter()).notifyDataSetChanged();
        if (clienteScreen.chkFacturadas.isChecked()) {
            // INVISIBLE keeps the button's layout space, so the surrounding views do not shift
            // when it toggles.
            clienteScreen.btCrearFraCompleta.setVisibility(View.INVISIBLE);
        } else {
            clienteScreen.btCrearFraCompleta.setVisibility(View.VISIBLE);
        }
    }

    ClienteCheckChangeListener2(cliente clienteScreen) {
        this.clienteScreen = clienteScreen;
    }
}
