/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DetallesComandaCancelListener implements DialogInterface.OnClickListener  {
	final detallescomanda owner;

	DetallesComandaCancelListener(detallescomanda owner2) {
		owner = owner2;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
