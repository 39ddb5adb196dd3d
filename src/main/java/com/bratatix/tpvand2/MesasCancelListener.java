/*
 * Dialog button handler that only cancels the dialog, leaving the tables screen unchanged.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class MesasCancelListener implements DialogInterface.OnClickListener {
	final mesas owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	MesasCancelListener(mesas owner) {
		this.owner = owner;
	}
}
