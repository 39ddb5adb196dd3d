/*
 * Click handler bound to one operarios activity; each click calls its updatePassword method,
 * whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Saves the operator's new password (operarios.updatePassword).
 */
class OperariosClickListener implements android.view.View.OnClickListener {

	final operarios operariosActivity;

	OperariosClickListener(operarios operariosActivity) {
		this.operariosActivity = operariosActivity;
	}

	@Override
	public void onClick(View view) {
		operariosActivity.updatePassword();

	}

}
