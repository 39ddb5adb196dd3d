/*
 * Click handler that closes its owning detallecomanda screen by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DetalleComandaCloseListener implements View.OnClickListener {
	final detallecomanda owner;

	@Override
	public void onClick(View view) {
		owner.finish();
	}

	DetalleComandaCloseListener(detallecomanda owner) {
		this.owner = owner;
	}
}
