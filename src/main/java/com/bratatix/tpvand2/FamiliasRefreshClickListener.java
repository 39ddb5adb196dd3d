/*
 * Click listener that reloads the informe_familias report by calling loadReport with true each
 * time its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasRefreshClickListener implements View.OnClickListener {

    final informe_familias informe;

    FamiliasRefreshClickListener(informe_familias informe_familias) {
        this.informe = informe_familias;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        informe.loadReport(true);
    }
}
