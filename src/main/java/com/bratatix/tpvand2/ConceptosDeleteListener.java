/*
 * Shows a delete confirmation on the conceptospagos screen, reading both strings from
 * pendientes.instance resources, which must therefore be set before the click.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class ConceptosDeleteListener implements View.OnClickListener {
    final conceptospagos owner;

    ConceptosDeleteListener(conceptospagos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }
}
