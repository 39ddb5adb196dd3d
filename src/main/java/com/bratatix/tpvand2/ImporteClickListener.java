/*
 * Reorders the informe_vtasperiodo report by IMPORTE. It sets the static sortKey, which every
 * instance shares, before clicking the launch button so the rerun uses the new key.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImporteClickListener implements View.OnClickListener {
    final informe_vtasperiodo graficos;

    ImporteClickListener(informe_vtasperiodo graficos) {
        this.graficos = graficos;
    }

    @Override
    public void onClick(View view) {
        informe_vtasperiodo.sortKey = "IMPORTE";
        graficos.lanzarButton.performClick();
    }
}
