/*
 * Dialog button handler that only cancels the dialog, leaving the owning screen unchanged; any
 * cancel listener on the dialog still runs.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CodescapesConfirmNoListener implements DialogInterface.OnClickListener {
	final codescapes owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	CodescapesConfirmNoListener(codescapes owner) {
		this.owner = owner;
	}
}
