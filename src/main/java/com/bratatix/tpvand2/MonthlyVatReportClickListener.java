/*
 * Click handler on the informes screen that starts the informe_vtasperiodoiva activity with the
 * string "mes" in the extra named periodo. No result is requested back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class MonthlyVatReportClickListener implements View.OnClickListener {
    final informes informesScreen;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(informesScreen, informe_vtasperiodoiva.class);
        intent.putExtra("periodo", "mes");
        informesScreen.startActivity(intent);
    }

    MonthlyVatReportClickListener(informes informesVar) {
        this.informesScreen = informesVar;
    }
}
