/*
 * Passes an empty string to both guardarMesas and guardarObjetos, then calls organizarCuadricula,
 * so the grid is arranged after both saves.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalaResetListener implements View.OnClickListener {
    final beta2025_salas owner;

    SalaResetListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.guardarMesas("");
        this.owner.guardarObjetos("");
        this.owner.organizarCuadricula();
    }
}
