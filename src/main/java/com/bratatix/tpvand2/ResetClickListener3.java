/*
 * Calls guardarMesas("") and guardarObjetos("") on the room layout, in that order, then calls
 * seleccionarElemento.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetClickListener3 implements View.OnClickListener {
    final beta2025_salas owner;

    ResetClickListener3(beta2025_salas salas) {
        owner = salas;
    }

    @Override
    public void onClick(View v) {
        owner.guardarMesas("");
        owner.guardarObjetos("");
        owner.seleccionarElemento();
    }
}
