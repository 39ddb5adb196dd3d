/*
 * Dialog button handler for objetos that cancels the dialog it was clicked in.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ObjetosCancelListener implements DialogInterface.OnClickListener {
	final objetos owner;

	ObjetosCancelListener(objetos owner2) {
		owner = owner2;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
