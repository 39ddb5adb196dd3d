/*
 * Toggles the owner's list sort on the PUESTO column, rebuilds orderBy, and reloads the list with
 * cargarlista.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortToggleListener2 implements View.OnClickListener {

    final cierresanteriores owner;

    SortToggleListener2(cierresanteriores owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Already on PUESTO: the order flips between "DESC" and "" (ascending). Coming from
        // another column: sorting always starts as "PUESTO DESC".
        if (this.owner.sortColumn.equals("PUESTO")) {
            if (this.owner.sortOrder.equals("DESC")) {
                this.owner.sortOrder = "";
            } else {
                this.owner.sortOrder = "DESC";
            }
        } else {
            this.owner.sortColumn = "PUESTO";
            this.owner.sortOrder = "DESC";
        }

        // Ascending leaves a trailing space, giving "PUESTO " rather than "PUESTO".
        this.owner.orderBy = this.owner.sortColumn + " " + this.owner.sortOrder;
        this.owner.cargarlista();
    }
}
