package com.bratatix.tpvand2;

import android.view.View;

/**
 * "Cobrar destino": checks the split, completes the transfer and returns the destination account
 * to be charged, as the autoCobrarDestino start does.
 */
class ChargeDestinoClickListener implements View.OnClickListener {
    final traspasos_cuentas traspasos;

    ChargeDestinoClickListener(traspasos_cuentas traspasos) {
        this.traspasos = traspasos;
    }

    @Override
    public void onClick(View view) {
        traspasos.abrirCuentaDestinoValidada();
    }
}
