/*
 * Resets the room layout: it saves empty table and object data, then reapplies the table style.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalaResetClickListener implements android.view.View.OnClickListener {
    final beta2025_salas salas;

    public void onClick(View view) {
        salas.guardarMesas("");
        salas.guardarObjetos("");
        salas.aplicarEstiloMesa();
    }

    SalaResetClickListener(beta2025_salas screen) {
        salas = screen;
    }
}
