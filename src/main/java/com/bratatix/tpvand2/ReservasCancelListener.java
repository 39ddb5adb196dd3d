/*
 * Dialog button handler that only cancels the dialog, leaving the reservations screen unchanged.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ReservasCancelListener implements DialogInterface.OnClickListener {
	final reservas owner;

	ReservasCancelListener(reservas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
