/*
 * When the dialog button is pressed, resets the app state, then empties and re-enables the cashier
 * code field before redrawing the config screen so it shows the cleared state.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ClearCashierListener implements DialogInterface.OnClickListener {
	final config owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		AppUtils.resetAll();
		owner.cashierCodeInput.setText("");
		owner.cashierCodeInput.setEnabled(true);
		AppUtils.refreshConfigScreen(owner);
	}

	ClearCashierListener(config owner) {
		this.owner = owner;
	}
}
