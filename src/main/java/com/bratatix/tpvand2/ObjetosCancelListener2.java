/*
 * Dialog button handler that cancels its dialog whichever button was pressed; it keeps a reference
 * to an objetos_lista owner.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ObjetosCancelListener2 implements DialogInterface.OnClickListener {

	final objetos_lista owner;

	ObjetosCancelListener2(final objetos_lista owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
