/*
 * Opens the informe_vtasperiodo report from the informes screen, passing the extra "periodo" with
 * the value "mes".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenMonthReportListener implements View.OnClickListener {

    final informes owner;

    OpenMonthReportListener(informes owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.owner, informe_vtasperiodo.class);
        intent.putExtra("periodo", "mes");
        this.owner.startActivity(intent);
    }
}
