/*
 * Click handler that sets tariffNumber on nomtarifas to "2" and then calls loadHours, which runs
 * after the number has changed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TarifasClickListener2 implements View.OnClickListener {

    final nomtarifas nomtarifas;

    TarifasClickListener2(final nomtarifas nomtarifas) {
        this.nomtarifas = nomtarifas;
    }

    @Override
    public void onClick(final View view) {
        nomtarifas.tariffNumber = "2";
        nomtarifas.loadHours();
    }

}
