/*
 * On click, calls guardarMesas and then guardarObjetos on the owning screen, each with an empty
 * string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final beta2025_salas screen;

    @Override
    public void onClick(View v) {
        screen.guardarMesas("");
        screen.guardarObjetos("");
    }

    ClearClickListener(beta2025_salas owner) {
        screen = owner;
    }
}
