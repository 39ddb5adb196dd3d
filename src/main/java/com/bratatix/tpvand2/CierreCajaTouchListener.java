/*
 * Touch listener for the v5_cierrecaja screen that opens the "desde" date picker when a touch is
 * released, but only while editMode is 0; it never consumes the event.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;

class CierreCajaTouchListener implements View.OnTouchListener {
	final v5_cierrecaja owner;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (owner.editMode != 0) return false;
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			owner.showDatePicker("desde");
		}
		return false;
	}

	CierreCajaTouchListener(v5_cierrecaja owner) {
		this.owner = owner;
	}
}
