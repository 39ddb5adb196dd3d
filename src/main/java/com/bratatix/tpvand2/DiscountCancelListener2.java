/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever button index it
 * receives.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DiscountCancelListener2 implements DialogInterface.OnClickListener {

	final descuento owner;

	DiscountCancelListener2(descuento owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
