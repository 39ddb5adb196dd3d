/*
 * Click handler that resets the Friday time range on the rate screen to cover the whole day, from
 * 00:00 to 23:59.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomtarifasResetTimesClickListener implements View.OnClickListener{
    final nomtarifas nomtarifas;

    @Override
    public void onClick(View v) {
		nomtarifas.fridayFromEdit.setText("00:00");
		nomtarifas.fridayToEdit.setText("23:59");
    }

    NomtarifasResetTimesClickListener(nomtarifas nomtarifas) {
        this.nomtarifas = nomtarifas;
    }
}
