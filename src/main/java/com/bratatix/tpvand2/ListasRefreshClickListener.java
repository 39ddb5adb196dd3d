/*
 * Click handler that asks the owning listas screen to reload its list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListasRefreshClickListener implements View. OnClickListener {
	final listas owner;

	ListasRefreshClickListener(listas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.reloadList();
	}
}
