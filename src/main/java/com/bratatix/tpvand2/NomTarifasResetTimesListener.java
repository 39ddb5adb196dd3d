/*
 * Resets the Tuesday range on the nomtarifas owner to the whole day, from 00:00 to 23:59.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomTarifasResetTimesListener implements View.OnClickListener {
	final nomtarifas owner;

	NomTarifasResetTimesListener(nomtarifas owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.tuesdayFromEdit.setText("00:00");
		owner.tuesdayToEdit.setText("23:59");
	}
}
