/*
 * Switches the pendientes screen to mode "5". The shared static modeCode is written first, then
 * executePendingMode is called on the screen instance.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetClickListener4 implements View.OnClickListener {
    final pendientes pendientesScreen;

    @Override
    public void onClick(View v) {
        pendientes.modeCode = "5";
        this.pendientesScreen.executePendingMode();
    }

    ResetClickListener4(pendientes pendientes) {
        this.pendientesScreen = pendientes;
    }
}
