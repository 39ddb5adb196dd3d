/*
 * Sort button handler for the closed-tickets list that orders it by idcobro then fecha_fin. The
 * first click switches to this column in descending order. Further clicks toggle between DESC and
 * the empty default, which is ascending. sortClause is then rebuilt and the accounts are reloaded.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsCobroSortClickListener implements View.OnClickListener {
    final ticketscerrados owner;
    TicketsCobroSortClickListener(ticketscerrados owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        if (owner.sortColumn.equals("idcobro, fecha_fin")) {
            if (owner.sortDirection.equals("DESC")) owner.sortDirection = "";
            else owner.sortDirection = "DESC";
        } else {
            owner.sortColumn = "idcobro, fecha_fin";
            owner.sortDirection = "DESC";
        }
        owner.sortClause = "idcobro " + owner.sortDirection + ", fecha_fin";
        owner.reloadAccounts();
    }
}
