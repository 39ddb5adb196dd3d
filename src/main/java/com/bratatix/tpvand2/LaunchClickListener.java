package com.bratatix.tpvand2;

import android.view.View;

/**
 * Launches the period sales report: the list hides while PeriodoSalesTask runs the query.
 */
class LaunchClickListener implements View.OnClickListener {
    final informe_vtasperiodo screen;

    LaunchClickListener(informe_vtasperiodo screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.progressBar.setVisibility(View.VISIBLE);
        screen.listCuentas.setVisibility(View.GONE);
        new PeriodoSalesTask(screen).execute("");
    }
}
