/*
 * On click, makes the massive_price owner reload its articles through reloadArticles.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MassivePriceClickListener2 implements View.OnClickListener {
	final massive_price owner;

	MassivePriceClickListener2(massive_price owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.reloadArticles();
	}
}
