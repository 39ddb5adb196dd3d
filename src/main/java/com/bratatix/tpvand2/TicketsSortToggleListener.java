/*
 * Sorts closed tickets by number and end time, flipping direction on repeat clicks, then reloads.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsSortToggleListener implements android.view.View.OnClickListener {
    final ticketscerrados ticketscerrados;

    public void onClick(View view) {
        // When already on this column, DESC and "" (ascending) alternate; coming from another
        // column always starts with DESC.
        if (ticketscerrados.sortColumn.equals("numero, fecha_fin")) {
            if (ticketscerrados.sortDirection.equals("DESC")) {
                ticketscerrados.sortDirection = "";
            } else {
                ticketscerrados.sortDirection = "DESC";
            }
        } else {
            ticketscerrados.sortColumn = "numero, fecha_fin";
            ticketscerrados.sortDirection = "DESC";
        }
        // The direction applies only to numero, so DESC gives "numero DESC , fecha_fin", with
        // fecha_fin ascending.
        ticketscerrados.sortClause = (new StringBuilder("numero ")).append(ticketscerrados.sortDirection).append(" , fecha_fin").toString();
        ticketscerrados.reloadAccounts();
    }

    TicketsSortToggleListener(ticketscerrados tc) {
        ticketscerrados = tc;
    }
}
