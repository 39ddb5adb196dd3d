/*
 * Click handler that sorts the ticketscerrados list by nombre_operario, then fecha_fin, and
 * reloads it through reloadAccounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsSortListener2 implements View.OnClickListener {

    final ticketscerrados ticketsCerrados;

    TicketsSortListener2(final ticketscerrados ticketsCerrados) {
        this.ticketsCerrados = ticketsCerrados;
    }

    @Override
    public void onClick(final View view) {
        // Repeated clicks on this column toggle between "DESC" and empty (ascending). Coming from
        // another column always starts at "DESC".
        if (ticketsCerrados.sortColumn.equals("nombre_operario, fecha_fin")) {
            if (ticketsCerrados.sortDirection.equals("DESC")) {
                ticketsCerrados.sortDirection = "";
            } else {
                ticketsCerrados.sortDirection = "DESC";
            }
        } else {
            ticketsCerrados.sortColumn = "nombre_operario, fecha_fin";
            ticketsCerrados.sortDirection = "DESC";
        }
        // Only nombre_operario takes the direction, e.g. "nombre_operario DESC, fecha_fin". With
        // no keyword, SQL sorts fecha_fin ascending.
        ticketsCerrados.sortClause = "nombre_operario " + ticketsCerrados.sortDirection + ", fecha_fin";
        ticketsCerrados.reloadAccounts();
    }

}
