/*
 * Opens the puestos screen for a result under request code 1, but only when Database.checkAccess
 * allows PUESTOS for the opciones owner.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpcionesPuestosClickListener implements View.OnClickListener {
	final opciones owner;

	@Override
	public void onClick(View v) {
		if(Database.checkAccess(owner,"PUESTOS"))
		{
			Intent myIntent = new Intent(owner, puestos.class);
			owner.startActivityForResult(myIntent, 1);
		}
	}

	OpcionesPuestosClickListener(opciones owner2) {
		super();
		this.owner = owner2;
	}

}
