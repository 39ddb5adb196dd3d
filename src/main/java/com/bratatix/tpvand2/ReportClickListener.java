/*
 * On click, calls loadData(false) and then launchReport on the owning screen, so the report
 * follows a reload.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final informe_cierres_de_caja screen;

    @Override
    public void onClick(View v) {
        screen.loadData(false);
        screen.launchReport();
    }

    ReportClickListener(informe_cierres_de_caja owner) {
        screen = owner;
    }
}
