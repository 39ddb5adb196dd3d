/*
 * Item click handler that opens the entry keyed by column 0 of pendientes.entries at the clicked
 * position, so entries must follow the adapter's row order.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class PendientesItemSelectListener implements AdapterView.OnItemClickListener {
    final pendientes activity;

    PendientesItemSelectListener(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> av, View v, int id, long l) {
        this.activity.openEntry(pendientes.entries[id][0]);
    }
}
