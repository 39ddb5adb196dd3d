package com.bratatix.tpvand2;

import android.view.View;

/**
 * Forwards clicks to the operators screen's onOperatorButton.
 */
class OperariosClickListener implements android.view.View.OnClickListener {

	final operarios operariosActivity;

	OperariosClickListener(operarios operariosActivity) {
		this.operariosActivity = operariosActivity;
	}

	@Override
	public void onClick(View view) {
		operariosActivity.onOperatorButton();

	}

}
