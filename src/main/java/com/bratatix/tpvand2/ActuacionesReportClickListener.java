/*
 * Restarts the actuaciones report on click: shows the progress view, empties the rows and hides
 * the results list, then starts a ReportLoadTask on the same report.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.lang.reflect.Array;

/** Listener for actuaciones report click event */
class ActuacionesReportClickListener implements View.OnClickListener {
    final informe_actuaciones report;
    
    @Override
    public void onClick(View view) {
        // clean previous query results
        report.progressView.setVisibility(View.VISIBLE);
        // Builds an empty String[0][13], so old rows are dropped before the new query fills them.
        report.rows = (String[][]) Array.newInstance(String.class, 0, 13);
        report.resultList.setVisibility(View.GONE);
        
        // run new query
        new ReportLoadTask(report).execute("");
    }

    ActuacionesReportClickListener(informe_actuaciones report) {
        this.report = report;
    }
}
