/*
 * On click, asks the asignar_impresoras screen to assign the rows it has marked by calling
 * assignMarkedRows.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AsignarClickListener implements View.OnClickListener {
    final asignar_impresoras owner;

    AsignarClickListener(asignar_impresoras owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.assignMarkedRows();
    }
}
