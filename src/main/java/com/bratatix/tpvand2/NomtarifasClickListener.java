/*
 * Calls saveHours on the nomtarifas screen when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomtarifasClickListener implements View.OnClickListener {
    final nomtarifas nomtarifas;
    NomtarifasClickListener(nomtarifas outer) {
        this.nomtarifas = outer;
    }
    @Override
    public void onClick(View v) {
        this.nomtarifas.saveHours();
    }
}
