/*
 * Starts the owner's data load on click. All the work happens in startLoadData.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImportExcelClickListener2 implements View.OnClickListener {
    final importar_excel owner;

    ImportExcelClickListener2(importar_excel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startLoadData();
    }
}
