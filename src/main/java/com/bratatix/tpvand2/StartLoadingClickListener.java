/*
 * Forwards a button click to the operators report so it starts loading its data.
 */
package com.bratatix.tpvand2;

import android.view.View;

class StartLoadingClickListener implements View.OnClickListener {
	final informe_operarios1 owner;

	@Override
	public void onClick(View v) {
		owner.startLoading();
	}

	StartLoadingClickListener(informe_operarios1 owner) {
		this.owner = owner;
	}
}
