/*
 * Click handler that only opens the descuentos activity's sort menu; it reloads nothing itself.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosRefreshListener implements View.OnClickListener {
	final descuentos descuentosActivity;
	DescuentosRefreshListener(descuentos descuentos) {
		this.descuentosActivity = descuentos;
	}
	@Override
	public void onClick(View v) {
		descuentosActivity.showSortMenu();
	}
}
