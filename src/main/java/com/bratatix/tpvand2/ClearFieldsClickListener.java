/*
 * On click, calls the owner's guardarMesas, guardarObjetos and duplicarElemento in that order,
 * each with an empty string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearFieldsClickListener implements android.view.View.OnClickListener {
    final beta2025_salas owner;

    public void onClick(View view) {
        owner.guardarMesas("");
        owner.guardarObjetos("");
        owner.duplicarElemento("");
    }

    ClearFieldsClickListener(beta2025_salas salasActivity) {
        super();
        owner = salasActivity;
    }
}
