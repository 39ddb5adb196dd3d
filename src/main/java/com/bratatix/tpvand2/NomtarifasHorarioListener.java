/*
 * Fills the nomtarifas Wednesday time range with the whole day, 00:00 to 23:59, on click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomtarifasHorarioListener implements View.OnClickListener {
	final nomtarifas tarifas;

	@Override
	public void onClick(View view) {
		tarifas.wednesdayFromEdit.setText("00:00");
		tarifas.wednesdayToEdit.setText("23:59");
	}

	NomtarifasHorarioListener(nomtarifas tarifas) {
		this.tarifas = tarifas;
	}
}
