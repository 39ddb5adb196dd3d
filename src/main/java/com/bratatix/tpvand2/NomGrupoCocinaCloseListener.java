/*
 * Click handler that closes its owning nomgrupococina screen by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomGrupoCocinaCloseListener implements View. OnClickListener {
	final nomgrupococina owner;

	@Override
	public void onClick(View view) {
		owner.finish();
	}

	NomGrupoCocinaCloseListener(nomgrupococina owner) {
		this.owner = owner;
	}

}
