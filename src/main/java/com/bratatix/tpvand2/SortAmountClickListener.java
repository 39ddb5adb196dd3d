/*
 * Sets the shared sort order to "IMPORTE" before refreshing the sold-items report so the refresh
 * uses it; because the field is static, the order stays set for later refreshes.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortAmountClickListener implements View.OnClickListener {
	final informe_articulos_vendidos owner;

	@Override
	public void onClick(View v) {
		informe_articulos_vendidos.Orden = "IMPORTE";
		owner.actualizarLista();
	}

	SortAmountClickListener(informe_articulos_vendidos owner) {
		this.owner = owner;
	}
}
