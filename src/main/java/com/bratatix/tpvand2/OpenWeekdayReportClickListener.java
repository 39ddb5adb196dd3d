/*
 * Click handler that opens the period sales report from the reports screen, with the "periodo"
 * extra set to "diasemana" to pick the weekday breakdown.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenWeekdayReportClickListener implements View.OnClickListener{
    final informes activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, informe_vtasperiodo.class);
        intent.putExtra("periodo", "diasemana");
        activity.startActivity(intent);
    }

    OpenWeekdayReportClickListener(informes activity) {
        this.activity = activity;
    }
}
