/*
 * On click, asks the held fraccion to show a confirmation whose title and message come from the
 * resources of the static pendientes.instance, so that instance must already exist.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class BorrarConfirmarClickListener implements View.OnClickListener {
    final fraccion fraccionActual;

    BorrarConfirmarClickListener(fraccion fraccionActual) {
        this.fraccionActual = fraccionActual;
    }

    @Override
    public void onClick(View v) {
        fraccionActual.mostrarConfirmacion(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }
}
