/*
 * Opens importar_excel with extra tipo set to familias, for a result under request code 1. This
 * happens only when Database.checkAccess grants ADMIN for the opciones owner; otherwise the click
 * does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpcionesImportFamiliasClickListener implements View.OnClickListener {
	final opciones owner;

	@Override
	public void onClick(View v) {
		if(Database.checkAccess(owner,"ADMIN"))
		{
			Intent myIntent = new Intent(owner, importar_excel.class);
			myIntent.putExtra("tipo", "familias");
			owner.startActivityForResult(myIntent, 1);
		}
	}

	OpcionesImportFamiliasClickListener(opciones owner2) {
		super();
		this.owner = owner2;
	}
}
