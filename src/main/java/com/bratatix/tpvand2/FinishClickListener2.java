/*
 * Click handler that closes the massive_price activity it holds by calling finish on every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener2 implements android.view.View.OnClickListener {

	final massive_price activity;

	FinishClickListener2(massive_price activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
