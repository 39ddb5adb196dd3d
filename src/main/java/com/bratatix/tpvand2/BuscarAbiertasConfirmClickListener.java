/*
 * Confirms the search dialog: it passes the search field's text and the checkbox state to the
 * owner's callback, then dismisses the owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BuscarAbiertasConfirmClickListener implements android.view.View.OnClickListener {
	final  BuscarAbiertasDialog owner;
	
	BuscarAbiertasConfirmClickListener(BuscarAbiertasDialog owner2) {
		super();
		this.owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onResultado(String.valueOf(owner.searchField .getText()),owner.checkBox .isChecked() );
	    owner.dismiss();
	}
}
