/*
 * Sorts the list on FECHA_INT. A click while another column is active switches to FECHA_INT
 * descending; later clicks alternate between DESC and an empty order, and the list is reloaded
 * each time.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SortToggleListener implements View.OnClickListener {
    final cierresanteriores owner;

    SortToggleListener(cierresanteriores owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        if (owner.sortColumn.equals("FECHA_INT")) {
            if (owner.sortOrder.equals("DESC")) {
                owner.sortOrder = "";
            } else {
                owner.sortOrder = "DESC";
            }
        } else {
            owner.sortColumn = "FECHA_INT";
            owner.sortOrder = "DESC";
        }
        // For example, FECHA_INT with an empty order gives "FECHA_INT " with a trailing space.
        owner.orderBy = owner.sortColumn + " " + owner.sortOrder;
        owner.cargarlista();
    }
}
