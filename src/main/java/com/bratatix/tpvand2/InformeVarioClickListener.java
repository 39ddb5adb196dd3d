/*
 * Click handler that reloads the informe_vario data by calling reloadData with both flags set to
 * false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeVarioClickListener implements View.OnClickListener {
    final informe_vario owner;
    InformeVarioClickListener(informe_vario owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.reloadData(false,false);
    }
}
