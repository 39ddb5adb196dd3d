/*
 * Asks for confirmation before a delete on the mesas screen, using title and message strings read
 * from the resources of pendientes.instance.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class MesasDeleteClickListener implements View.OnClickListener {
    final mesas mesasScreen;

    public void onClick(View v) {
        // pendientes.instance has to exist already, or this click fails with a
        // NullPointerException.
        mesasScreen.showConfirmWithTitle(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
                pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    MesasDeleteClickListener(mesas mesas) {
        this.mesasScreen = mesas;
    }
}
