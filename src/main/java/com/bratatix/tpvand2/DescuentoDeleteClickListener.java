/*
 * On click, asks the descuento owner for a confirmation dialog whose title and message are the
 * CONFIRME_POR_FAVOR and DESEA_BORRAR strings, read through pendientes.instance resources.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DescuentoDeleteClickListener implements View.OnClickListener {
	final descuento owner;

	DescuentoDeleteClickListener(descuento owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.showConfirmDialogWithTitle(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
				pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
	}
}
