/*
 * Ends the informe_descuentos screen by calling finish on it whenever the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeDescuentosFinishListener implements View.OnClickListener {
    final informe_descuentos owner;

    InformeDescuentosFinishListener(informe_descuentos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }
}
