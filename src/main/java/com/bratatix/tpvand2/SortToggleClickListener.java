/*
 * Sorts closed tickets by table number and then end time. Each click flips the table-number
 * direction between descending and none, and the ticket list is then reloaded.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortToggleClickListener implements View.OnClickListener {
	final ticketscerrados owner;

	@Override
	public void onClick(View v) {
		if (owner.sortColumn.equals("numero_mesa, fecha_fin")) {
			if (owner.sortDirection.equals("DESC")) {
				owner.sortDirection = "";
			} else {
				owner.sortDirection = "DESC";
			}
		} else {
			// Switching over from another sort column always starts in descending order.
			owner.sortColumn = "numero_mesa, fecha_fin";
			owner.sortDirection = "DESC";
		}
		// The direction applies only to numero_mesa, giving for example "numero_mesa DESC ,
		// fecha_fin"; fecha_fin carries no direction.
		owner.sortClause = "numero_mesa " + owner.sortDirection + " , fecha_fin";
		owner.reloadAccounts();
	}

	SortToggleClickListener(ticketscerrados owner) {
		this.owner = owner;
	}
}
