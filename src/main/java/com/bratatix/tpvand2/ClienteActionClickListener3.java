/*
 * Click handler that forwards every click to procesarSeleccionCuenta on the cliente screen passed
 * to its constructor.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteActionClickListener3 implements View.OnClickListener {
    final cliente screen;

    public void onClick(View view) {
        screen.procesarSeleccionCuenta();
    }

    ClienteActionClickListener3(cliente cliente) {
        this.screen = cliente;
    }
}
