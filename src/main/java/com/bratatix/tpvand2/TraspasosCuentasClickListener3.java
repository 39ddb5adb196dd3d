/*
 * Click handler that passes the press to the traspasos_cuentas screen's seleccionarMesaOrigen
 * method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TraspasosCuentasClickListener3 implements View.OnClickListener {
    final traspasos_cuentas screen;

    TraspasosCuentasClickListener3(traspasos_cuentas screen) {
        this.screen=screen;
    }
    @Override
    public void onClick(View v) {
      screen.seleccionarMesaOrigen( );
    }

}
