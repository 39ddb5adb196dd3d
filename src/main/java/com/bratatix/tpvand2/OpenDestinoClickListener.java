package com.bratatix.tpvand2;

import android.view.View;

/**
 * "Abrir destino": completes the transfer and returns the destination account to be opened.
 */
class OpenDestinoClickListener implements View.OnClickListener {
    final traspasos_cuentas traspasos;

    OpenDestinoClickListener(traspasos_cuentas traspasos) {
        this.traspasos = traspasos;
    }

    @Override
    public void onClick(View view) {
        traspasos.abrirCuentaDestinoSimple();
    }
}
