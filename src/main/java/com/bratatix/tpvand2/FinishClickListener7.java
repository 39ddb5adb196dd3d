/*
 * Click handler that closes the owning iva screen by calling its finish method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener7 implements View.OnClickListener {
	final iva owner;

	FinishClickListener7(iva owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.finish();
	}
}
