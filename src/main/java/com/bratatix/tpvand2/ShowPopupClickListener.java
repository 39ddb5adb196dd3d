/*
 * Forwards a button click to the clients screen so it shows its popup menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
	final clientes owner;

	@Override
	public void onClick(View v) {
		owner.showPopupMenu();
	}

	ShowPopupClickListener(clientes owner) {
		this.owner = owner;
	}
}
