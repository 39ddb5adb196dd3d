package com.bratatix.tpvand2;

import android.view.View;

class ImporteSortListener implements View.OnClickListener {

    final cierresanteriores owner;

    ImporteSortListener(cierresanteriores owner) {
        this.owner = owner;
    }

    /**
     * The first click switches to IMPORTE descending. Later clicks alternate between "DESC" and an
     * empty order, giving e.g. "IMPORTE DESC" or "IMPORTE ".
     */
    public void onClick(View view) {
        if (this.owner.sortColumn.equals("IMPORTE")) {
            if (this.owner.sortOrder.equals("DESC")) {
                this.owner.sortOrder = "";
            } else {
                this.owner.sortOrder = "DESC";
            }
        } else {
            this.owner.sortColumn = "IMPORTE";
            this.owner.sortOrder = "DESC";
        }

        this.owner.orderBy = this.owner.sortColumn + " " + this.owner.sortOrder;
        this.owner.cargarlista();
    }
}
