/*
 * Click listener tied to an informe_vtasperiodoiva screen; its onClick has no effect.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VentasIvaClickListener implements View.OnClickListener {
	final informe_vtasperiodoiva owner;

	@Override
	public void onClick(View view) {}

	VentasIvaClickListener(informe_vtasperiodoiva owner) {
		this.owner = owner;
	}

}
