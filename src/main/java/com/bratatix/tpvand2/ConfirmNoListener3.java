/*
 * Dialog "no" handler that only cancels the dialog, leaving the owning list screen unchanged.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfirmNoListener3 implements DialogInterface.OnClickListener {
	final lista owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	ConfirmNoListener3(lista owner) {
		this.owner = owner;
	}
}
