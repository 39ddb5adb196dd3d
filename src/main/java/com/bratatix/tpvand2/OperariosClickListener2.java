/*
 * Reloads the operarios_lista screen's list on click, but only while Database reports a
 * connection; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosClickListener2 implements View.OnClickListener {
    final operarios_lista listScreen;

    OperariosClickListener2(operarios_lista listScreen) {
        this.listScreen = listScreen;
    }

    public void onClick(View v) {
        if (Database.connected) {
            listScreen.cargarLista();
        }
    }
}
