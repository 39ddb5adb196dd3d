/*
 * When the attached view is clicked, opens the client filter of the informe_cierres_de_caja screen
 * with all five arguments empty.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeCierresClickListener implements View.OnClickListener {
    final informe_cierres_de_caja owner;

    @Override
    public void onClick(View view) {
        owner.showClienteFilter("", "", "", "", "");
    }

    InformeCierresClickListener(informe_cierres_de_caja owner) {
        this.owner = owner;
    }
}
