/*
 * Starts a sales-report reload on the informe_ventas screen. It shows the loading view, resets
 * datos, hides the content and runs InformeVentasTask with one empty-string argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.lang.reflect.Array;

class VentasReportClickListener implements View.OnClickListener {
    final informe_ventas screen;

    public void onClick(View view) {
        this.screen.loadingView.setVisibility(View.VISIBLE);
        // This creates String[13][0], 13 rows that are each empty, so no old data remains while
        // the task runs.
        this.screen.datos = (String[][]) Array.newInstance(String.class, new int[]{13, 0});
        this.screen.contentView.setVisibility(View.GONE);
        new InformeVentasTask(this.screen).execute(new String[]{""});
    }

    VentasReportClickListener(informe_ventas screen) {
        this.screen = screen;
    }
}
