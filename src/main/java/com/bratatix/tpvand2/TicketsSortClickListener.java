/*
 * Click handler that sorts the owner's tickets by provider and then end date, toggling the
 * provider direction on repeated clicks. The first click sets the clause to "proveedor DESC,
 * fecha_fin". The next click gives "proveedor , fecha_fin", which uses SQL's default ascending
 * order. Every click then reloads the accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsSortClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {

		if (owner.sortColumn.equals("proveedor, fecha_fin")) {
			if (owner.sortDirection.equals("DESC")) {
				owner.sortDirection = "";
			} else {
				owner.sortDirection = "DESC";
			}
		} else {
			owner.sortColumn = "proveedor, fecha_fin";
			owner.sortDirection = "DESC";
		}

		owner.sortClause = "proveedor " + owner.sortDirection + ", fecha_fin";

		owner.reloadAccounts();

	}

	final ticketscerrados owner;

	TicketsSortClickListener(ticketscerrados owner) {
		this.owner = owner;
	}

}
