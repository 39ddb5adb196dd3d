/*
 * Dialog button listener whose click only cancels the dialog; it keeps the operarios instance
 * passed to its constructor.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener5 implements DialogInterface.OnClickListener {

	CancelDialogListener5(operarios operarios) {
		this.operarios = operarios;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final operarios operarios;
}
