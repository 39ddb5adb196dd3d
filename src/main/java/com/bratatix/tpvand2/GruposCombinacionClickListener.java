/*
 * Click handler that ignores the clicked view and calls abrirNuevoGrupo on the grupos_combinacion
 * activity it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class GruposCombinacionClickListener implements View.OnClickListener {
    GruposCombinacionClickListener(grupos_combinacion activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.abrirNuevoGrupo();
    }

    final grupos_combinacion owner;
}
