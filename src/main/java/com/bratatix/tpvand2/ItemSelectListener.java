/*
 * On a list tap, sends column 1 of the tapped row of the static pendientes.selectionOptions table
 * to the dialog's handler, along with the dialog's flag, showNewButton and maxItems. The tapped
 * position indexes that table directly, and the dialog then closes.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final CuentasMesaDialog dialog;

    ItemSelectListener(CuentasMesaDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        this.dialog.handler.onResult(pendientes.selectionOptions[index][1], this.dialog.flag, this.dialog.showNewButton, this.dialog.maxItems);
        this.dialog.dismiss();
    }
}
