/*
 * Click handler that passes every click straight to the owning v5_cierrecaja's onCloseCashClick
 * and adds no logic of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CashCloseClickListener2 implements View.OnClickListener {
	final v5_cierrecaja owner;

	CashCloseClickListener2(final v5_cierrecaja owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onCloseCashClick();
	}
}
