/*
 * Starts the family report: shows the progress bar, hides the list, resets the shared rows and
 * runs FamiliasReportTask.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.lang.reflect.Array;

class FamiliasReportClickListener implements View.OnClickListener {
    final informe_familias familiasScreen;

    public void onClick(View v) {
        familiasScreen.progressBar.setVisibility(View.VISIBLE);
        // familyRows is static, so it is replaced with a zero-row array before the task fills it
        // again.
        informe_familias.familyRows = (String[][]) Array.newInstance(String.class, new int[]{0, 13});
        familiasScreen.listLayout.setVisibility(View.GONE);
        new FamiliasReportTask(familiasScreen).execute(new String[]{""});
    }

    FamiliasReportClickListener(informe_familias familiasScreen) {
        this.familiasScreen = familiasScreen;
    }
}
