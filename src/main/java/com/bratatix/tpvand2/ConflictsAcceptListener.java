/*
 * On click, records a user action, sets result code 14 on the owning conflictos screen and
 * finishes it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictsAcceptListener implements View.OnClickListener {

	final conflictos owner;

	ConflictsAcceptListener(conflictos owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		pendientes.registerUserAction();
		owner.setResult(14);
		owner.finish();
	}
}
