/*
 * Sets the conflictos activity's sort column to fecha_fin, then reloads accounts so the reload
 * uses the new column.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictosEndDateListener implements View.OnClickListener {
	final conflictos conflictosActivity;
	@Override
	public void onClick(View v) {
		conflictosActivity.columnaOrden = "fecha_fin";
		conflictosActivity.cargarCuentas();
	}
	ConflictosEndDateListener(conflictos conflictos) {
		this.conflictosActivity = conflictos;
	}
}
