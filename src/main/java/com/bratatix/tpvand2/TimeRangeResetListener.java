/*
 * Resets the owner's Saturday time range to cover the whole day, from 00:00 to 23:59.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TimeRangeResetListener implements View.OnClickListener {

	final nomtarifas owner;

	TimeRangeResetListener(nomtarifas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.saturdayFromEdit.setText("00:00");
		owner.saturdayToEdit.setText("23:59");
	}
}
