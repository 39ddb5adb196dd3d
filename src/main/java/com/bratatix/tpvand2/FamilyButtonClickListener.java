package com.bratatix.tpvand2;

import android.view.View;

/**
 * Family button click: the view id is the row index into pendientes.familyRows, and that family's
 * articles are loaded.
 */
class FamilyButtonClickListener implements View.OnClickListener {
    final PendientesButtonAdapter3 host;

    @Override
    public void onClick(View view) {
        pendientes owner = this.host.pendientesOwner;
        owner.loadArticles(owner.familyRows[view.getId()][0]);
    }

    FamilyButtonClickListener(PendientesButtonAdapter3 host) {
        this.host = host;
    }
}
