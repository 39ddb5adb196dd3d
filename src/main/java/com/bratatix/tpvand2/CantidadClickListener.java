/*
 * Sets the static sort key to CANTIDAD, then clicks the screen's lanzarButton in code so that
 * button's handler sees the new key.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CantidadClickListener implements View.OnClickListener {
    final informe_vtasperiodo screen;

    @Override
    public void onClick(View view) {
        informe_vtasperiodo.sortKey = "CANTIDAD";
        screen.lanzarButton.performClick();
    }

    CantidadClickListener(informe_vtasperiodo screen) {
        this.screen = screen;
    }
}
