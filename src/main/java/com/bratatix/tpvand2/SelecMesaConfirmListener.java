/*
 * Confirms the table choice: applies it through pendientes, marks the result as sent, clears the
 * pending table and its name, then closes selecmesa.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SelecMesaConfirmListener implements View.OnClickListener {
    final selecmesa selecmesa;

    SelecMesaConfirmListener(selecmesa selecmesa) {
        this.selecmesa = selecmesa;
    }

    @Override
    public void onClick(View v) {
        // The selection is applied before the pending values are cleared.
        pendientes.applyTableSelection();
        selecmesa.resultSent = true;
        pendientes.pendingTable = "";
        pendientes.pendingTableName = "";
        selecmesa.finish();
    }
}
