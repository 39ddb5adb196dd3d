/*
 * Click handler that asks the objetos screen to show its confirmation dialog, with the title and
 * message read as string resources through the pendientes instance.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class BorrarConfirmListener implements View.OnClickListener {

    final objetos objetos;

    BorrarConfirmListener(final objetos objetos) {
        this.objetos = objetos;
    }

    @Override
    public void onClick(final View view) {
        objetos.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

}
