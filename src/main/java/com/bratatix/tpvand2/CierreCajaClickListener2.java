/*
 * Forwards every click to onConfirmClose on its v5_cierrecaja owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierreCajaClickListener2 implements View.OnClickListener {
	final v5_cierrecaja owner;

	CierreCajaClickListener2(v5_cierrecaja owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.onConfirmClose();
	}
}
