/*
 * Starts informe_vtasperiodo from the informes screen with the string extra periodo set to dia.
 * The screen serves as the Intent's Context and as the activity that launches it.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class DayReportClickListener implements View.OnClickListener {
    final informes screen;

    DayReportClickListener(informes screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.screen, informe_vtasperiodo.class);
        intent.putExtra("periodo", "dia");
        this.screen.startActivity(intent);
    }
}
