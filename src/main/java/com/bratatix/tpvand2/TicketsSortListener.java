/*
 * Sorts closed tickets by total and then end time: the first click picks descending, each further
 * click flips the total's direction, and then the list reloads.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsSortListener implements View.OnClickListener {
    final ticketscerrados ticketscerrados;

    TicketsSortListener(ticketscerrados ticketscerrados) {
        this.ticketscerrados = ticketscerrados;
    }

    @Override
    public void onClick(View v) {
        if (ticketscerrados.sortColumn.equals("total, fecha_fin")) {
            if (ticketscerrados.sortDirection.equals("DESC")) {
                ticketscerrados.sortDirection = "";
            } else {
                ticketscerrados.sortDirection =  "DESC";
            }
        } else {
            ticketscerrados.sortColumn =  "total, fecha_fin";
            ticketscerrados.sortDirection =  "DESC";
        }
        // Only total takes the direction, and fecha_fin stays ascending; an empty direction gives
        // "total  , fecha_fin", which SQL sorts ascending.
        ticketscerrados.sortClause = "total "+ticketscerrados.sortDirection+" , fecha_fin";
        ticketscerrados.reloadAccounts();
    }
}
