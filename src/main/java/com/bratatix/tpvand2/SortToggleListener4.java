/*
 * Click handler for the closed-tickets date column: the first click sorts by fecha_fin with DESC,
 * and later clicks alternate between DESC and an empty direction. Each click rebuilds sortClause
 * and reloads the accounts.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortToggleListener4 implements View.OnClickListener {
    final ticketscerrados screen;

    SortToggleListener4(ticketscerrados screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (this.screen.sortColumn.equals("fecha_fin")) {
            if (this.screen.sortDirection.equals("DESC")) {
                this.screen.sortDirection = "";
            } else {
                this.screen.sortDirection = "DESC";
            }
        } else {
            this.screen.sortColumn = "fecha_fin";
            this.screen.sortDirection = "DESC";
        }

        // For example, after a switch from another column sortClause becomes "fecha_fin DESC", and
        // the next click makes it "fecha_fin ".
        this.screen.sortClause = this.screen.sortColumn + " " + this.screen.sortDirection;
        this.screen.reloadAccounts();
    }
}
