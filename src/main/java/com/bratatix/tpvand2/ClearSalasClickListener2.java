/*
 * On click, calls guardarMesas and then guardarObjetos on salas, each with an empty string. The
 * clicked view is not used.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearSalasClickListener2 implements View.OnClickListener {

    final beta2025_salas salas;

    @Override
    public void onClick(View v) {
        salas.guardarMesas("");
        salas.guardarObjetos("");
    }

    ClearSalasClickListener2(beta2025_salas salas) {
        this.salas = salas;
    }
}
