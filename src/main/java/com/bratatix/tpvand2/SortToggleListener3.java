/*
 * Click handler that makes "nombre_cuenta, fecha_fin" the sortColumn of the owning ticketscerrados
 * screen. Repeated clicks toggle the direction; the handler then rebuilds sortClause and reloads
 * the accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortToggleListener3 implements View.OnClickListener {

	final ticketscerrados owner;

	@Override
	public void onClick(View v) {
		// The first click on this column starts at DESC. Later clicks flip between DESC and the
		// empty, ascending direction.
		if (owner.sortColumn.equals("nombre_cuenta, fecha_fin")) {
			if (owner.sortDirection.equals("DESC")) {
				owner.sortDirection = "";
			}
			else {
				owner.sortDirection = "DESC";
			}		
		}		
		else {
			owner.sortColumn = "nombre_cuenta, fecha_fin";
			owner.sortDirection = "DESC";		
		}
		// The clause is built from OBSERVACI2, not from sortColumn, for example "OBSERVACI2 DESC,
		// fecha_fin".
		owner.sortClause = "OBSERVACI2 " +owner.sortDirection +", fecha_fin";
		owner.reloadAccounts();
		
	}

	SortToggleListener3(ticketscerrados activity) {
		owner = activity;
	}
}
