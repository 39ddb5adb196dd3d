/*
 * Click handler that delegates every tap on the bound view to
 * traspasos_cuentas.abrirCuentaOrigenValidada.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TraspasosCuentasClickListener implements View.OnClickListener {
    final traspasos_cuentas traspasos;

    @Override
    public void onClick(View view) {
        traspasos.abrirCuentaOrigenValidada();
    }

    TraspasosCuentasClickListener(traspasos_cuentas traspasos_cuentas1) {
        traspasos = traspasos_cuentas1;
    }
}
