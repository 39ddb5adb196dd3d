/*
 * Handles a tap on a row of the static cliente.facturasRows table. A row takes part only when its
 * first cell is not null, in which case its third cell is read.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ClienteItemClickListener implements AdapterView.OnItemClickListener {
    final cliente owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cliente.facturasRows[position][0] != null) {
            String facturaId = cliente.facturasRows[position][2];
        }
    }

    ClienteItemClickListener(cliente owner) {
        this.owner = owner;
    }
}
