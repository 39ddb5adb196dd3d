/*
 * Dialog button handler with an empty onClick; it keeps a DialogOwner reference but never uses it.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
	final DialogOwner owner;

	DialogNoOpListener(DialogOwner parent) {
		this.owner = parent;
	}

	// Botón sin acción
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
