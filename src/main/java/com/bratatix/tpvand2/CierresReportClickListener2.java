/*
 * Click handler that asks the informe_cierres_de_caja screen it was built with to reload its data,
 * passing true to loadData.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierresReportClickListener2 implements View.OnClickListener {
    final informe_cierres_de_caja screen;

    public void onClick(View view) {
        screen.loadData(Boolean.valueOf(true));
    }

    CierresReportClickListener2(informe_cierres_de_caja informe_cierres_de_caja) {
        this.screen = informe_cierres_de_caja;
    }
}
