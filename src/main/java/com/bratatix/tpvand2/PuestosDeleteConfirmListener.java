/*
 * Click handler that asks puestos to show its delete confirmation, using title and question
 * strings from resources.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class PuestosDeleteConfirmListener implements android.view.View.OnClickListener {
    final puestos puestos;

    public void onClick(View view) {
        // Resources are read through pendientes.instance, which must be set when the click
        // happens.
        puestos.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    PuestosDeleteConfirmListener(puestos p) {
        puestos = p;
    }
}
