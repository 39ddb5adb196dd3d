/*
 * Click handler that resets the nomtarifas Monday time range to the whole day, from 00:00 to
 * 23:59.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetTimeListener implements android.view.View.OnClickListener {

	final nomtarifas activity;

	@Override
	public void onClick(View view) {
		activity.mondayFromEdit.setText("00:00");
		activity.mondayToEdit.setText("23:59");
	}

	ResetTimeListener(nomtarifas activity) {
		this.activity = activity;
	}
}
