/*
 * Articles button handler: once Database.checkAccess grants ARTICULOS, it starts the listas
 * activity with request code 1; without access, nothing happens.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpcionesArticulosClickListener2 implements View.OnClickListener {
	final opciones opcionesActivity;
	@Override
	public void onClick(View v) {
		Database dbSyncSchema = this.opcionesActivity.dbHelper;;
		boolean hasAccess = Database.checkAccess(opcionesActivity, "ARTICULOS");

		if (hasAccess) {

			Class<listas> activityClass = listas.class;

			Intent intent = new Intent(opcionesActivity, activityClass);

			// The result returns to the onActivityResult of opciones with request code 1.
			opcionesActivity.startActivityForResult(intent, 1);
		}

	}
	OpcionesArticulosClickListener2(opciones Opciones) {
		this.opcionesActivity = Opciones;
	}
}
