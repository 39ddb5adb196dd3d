/*
 * Click handler that calls onCloseButton on the v5_cierrecaja activity it holds, for every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CashClosePressListener implements android.view.View.OnClickListener {

	final v5_cierrecaja activity;

	CashClosePressListener(v5_cierrecaja activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {


                activity.onCloseButton();

	}

}
