/*
 * Dialog button handler that cancels the dialog; the stored operarios activity is not used in
 * onClick.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
	final operarios operariosActivity;
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	DialogCancelListener2(operarios operarios) {
		this.operariosActivity = operarios;
	}
}
