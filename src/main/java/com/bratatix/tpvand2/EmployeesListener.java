/*
 * Opens the period sales report for the current day, with the "empleados" extra set to "S" so the
 * report receives the per-employee flag.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class EmployeesListener implements View.OnClickListener {
	final informes owner;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, informe_vtasperiodo.class);
		intent.putExtra("periodo", "dia");
		intent.putExtra("empleados", "S");
		owner.startActivity(intent);
	}

	EmployeesListener(informes owner) {
		this.owner = owner;
	}
}
