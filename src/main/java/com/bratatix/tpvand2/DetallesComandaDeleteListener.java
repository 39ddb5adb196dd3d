/*
 * Asks the detallescomanda screen to show a delete confirmation, with title and question read from
 * string resources through pendientes.instance, which must be set at click time.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DetallesComandaDeleteListener implements View.OnClickListener {
    final detallescomanda detallesComanda;
    DetallesComandaDeleteListener(detallescomanda outer) {
        this.detallesComanda = outer;
    }
    @Override
    public void onClick(View v) {
        this.detallesComanda.showConfirm(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }
}
