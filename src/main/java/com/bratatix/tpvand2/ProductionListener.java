/*
 * Click handler on the informes screen that opens the informe_operarios1 report activity with no
 * extras and without expecting a result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ProductionListener implements View.OnClickListener {
    final informes informes2;

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.informes2, informe_operarios1.class);
        this.informes2.startActivity(intent);
    }

    ProductionListener(informes informes) {
        this.informes2 = informes;
    }
}
