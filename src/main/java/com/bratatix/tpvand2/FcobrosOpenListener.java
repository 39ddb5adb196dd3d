/*
 * On click, opens the fcobros screen for a result with request code 1, but only when
 * Database.checkAccess grants the owner GESTION access.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FcobrosOpenListener implements View.OnClickListener {
	final opciones owner;

	FcobrosOpenListener(opciones owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		boolean admin = Database.checkAccess(owner, "GESTION");
		if (admin) {
			Intent i = new Intent(owner, fcobros.class);
			owner.startActivityForResult(i, 1);
		}
	}
}
