/*
 * Click handler that asks the sala screen to create a zone.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalaClickListener2 implements View.OnClickListener {
	final sala sala;

	SalaClickListener2(sala sala) {
		this.sala = sala;
	}

	public void onClick(View view) {
		this.sala.createZone();
	}
}
