/*
 * On click, records a user action with pendientes and then empties the owning CalculatorDialog's
 * display.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

	final CalculatorDialog owner;

	ClearTextListener(final CalculatorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		pendientes.registerUserAction();
		owner.display.setText("");
	}
}
