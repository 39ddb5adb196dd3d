/*
 * On click, opens the tallas screen from the owning opciones screen for a result with request code
 * 1, with no access check.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class TallasOpenListener implements View.OnClickListener {
	final opciones owner;

	TallasOpenListener(opciones owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		Intent i = new Intent(owner, tallas.class);
		owner.startActivityForResult(i, 1);
	}
}
