/*
 * Toggles the closed-tickets sort between descending and ascending id_puesto, always followed by
 * fecha_fin, and reloads the accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsSortClickListener2 implements View.OnClickListener {
    final ticketscerrados ticketsScreen;

    public void onClick(View v) {
        // Switching from another column starts at DESC; repeated clicks flip it, so a blank
        // direction yields "id_puesto , fecha_fin", ascending by SQL default.
        if (ticketsScreen.sortColumn.equals("id_puesto, fecha_fin")) {
            if (ticketsScreen.sortDirection.equals("DESC")) {
                ticketsScreen.sortDirection = "";
            } else {
                ticketsScreen.sortDirection = "DESC";
            }
        } else {
            ticketsScreen.sortColumn = "id_puesto, fecha_fin";
            ticketsScreen.sortDirection = "DESC";
        }
        ticketsScreen.sortClause = "id_puesto " + ticketsScreen.sortDirection + ", fecha_fin";
        ticketsScreen.reloadAccounts();
    }

    TicketsSortClickListener2(ticketscerrados ticketscerrados) {
        this.ticketsScreen = ticketscerrados;
    }
}
