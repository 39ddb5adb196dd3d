package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * Yes button of numerosseries.showConfirmDialog: runs the action it was given.
 */
class ConfirmActionListener implements DialogInterface.OnClickListener {
	final numerosseries owner;
	final Runnable action;

	ConfirmActionListener(numerosseries owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.run();
	}
}
