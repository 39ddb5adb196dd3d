/*
 * Delete-button handler for familias: it counts the at011997 rows whose familia equals the current
 * familyId, refuses deletion when any exist, and otherwise asks for confirmation through the
 * activity's dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

class FamiliasDeleteListener implements View.OnClickListener {
	final familias familiasActivity;
	@Override
	public void onClick(View v) {
		try {

			// Comillas escapadas para no romper la consulta
			ResultSet resultSet140 = Database.query("select count(id) registros from at011997 where familia = '" + String.valueOf(familiasActivity.familyId).replace("'", "''") + "'");

			// Both an empty result and a count of 0 lead to the confirmation branch.
			if (resultSet140.next() && resultSet140.getInt("registros") > 0) {
				AppUtils.showMessage("Aviso", "Esta Familia contiene Artículos, no puede ser borrada");
				resultSet140.close();
			}
			else {
				resultSet140.close();
				familiasActivity.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
			}
		}
		catch (Exception ex) {
			// Any failure, including a query error, is stored in errorMessage and logged, and no
			// dialog is shown then.
			familiasActivity.errorMessage = ex.toString();
			Logger2.log("ERROR:  " + familiasActivity.errorMessage);
		}
	}
	FamiliasDeleteListener(familias families) {
		this.familiasActivity = families;
	}
}
