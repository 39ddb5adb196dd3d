/*
 * Click listener that calls finish on the informe_cierres_de_caja activity it was built with,
 * closing that report when clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeCierresCloseListener implements View.OnClickListener {

    final informe_cierres_de_caja informe;

    InformeCierresCloseListener(informe_cierres_de_caja informe_cierres_de_caja) {
        this.informe = informe_cierres_de_caja;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        informe.finish();
    }
}
