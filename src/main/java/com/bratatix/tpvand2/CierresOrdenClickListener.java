/*
 * Sorts the owner's list by FECHA_INT and reloads it on each click. If FECHA_INT is already the
 * sort column, the order toggles between "DESC" and empty; any other column switches to FECHA_INT
 * DESC.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierresOrdenClickListener implements View.OnClickListener {
    final cierresanteriores owner;


    CierresOrdenClickListener(cierresanteriores cierresanteriores1) {
        owner = cierresanteriores1;
    }

    @Override public void onClick(View view) {
        if (owner.sortColumn.equals("FECHA_INT")) {
            if (owner.sortOrder.equals("DESC"))
                owner.sortOrder = "";
            else
                owner.sortOrder = "DESC";
        }else {
            owner.sortColumn = "FECHA_INT";
            owner.sortOrder = "DESC";
        }
        // An empty order leaves a trailing space, e.g. "FECHA_INT DESC" then another click gives
        // "FECHA_INT ".
        owner.orderBy = owner.sortColumn+" "+owner.sortOrder;
        owner.cargarlista();
    }
}
