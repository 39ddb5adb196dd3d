/*
 * Moves every line back to the origin account; when AppFlags.clearSelectionOnMove is set, the
 * shared destination selection is cleared before the move.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TraspasosCuentasClickListener2 implements View.OnClickListener {
    final traspasos_cuentas traspasosScreen;

    public void onClick(View view) {
        if (AppFlags.clearSelectionOnMove) {
            traspasos_cuentas.selectedDestinoLines.clear();
        }
        traspasosScreen.moverTodoAOrigen();
    }

    TraspasosCuentasClickListener2(traspasos_cuentas traspasos_cuentas) {
        this.traspasosScreen = traspasos_cuentas;
    }
}
