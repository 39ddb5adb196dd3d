/*
 * Compares the text given for pendientes.pendingTableId with that table's stored key and either
 * selects the table or resets the selection.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class SelecMesaSelectionListener implements ActionCallback {
    SelecMesaSelectionListener() {
    }

    @Override
    public void onMenuAction(String action, String value) {
        // The input is encoded once for matching and again for storage, so tableKey holds the
        // encoded form.
        if (selecmesa.database.matches(pendientes.pendingTableId, Database.encodePassword(action))) {
            pendientes.tableId = pendientes.pendingTableId;
            pendientes.tableKey = Database.encodePassword(action);
            pendientes.tableNameText.setText(pendientes.tables[selecmesa.openCount][1]);
            ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
            return;
        }
        // On a mismatch tableId becomes -1, and only when lines exist is the name cleared and the
        // setup dialog shown.
        pendientes.tableId = "-1";
        if (pendientes.lineCount > 0) {
            pendientes.tableNameText.setText("");
        }
        if (pendientes.lineCount > 0) {
            selecmesa.showSetupDialog();
        }
        pendientes.tableKey = "";
        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
    }
}
