/*
 * Marks every entry of the static pendientes.pendingItems list as selected and tells the
 * pendientesList adapter that its data changed. An empty list leaves the adapter unnotified.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class PendientesSelectAllClickListener implements View.OnClickListener {
    final pendientes host;

    @Override
    public void onClick(View view) {
        for (int i = 0; i < pendientes.pendingItems.size(); i++) {
            pendientes.pendingItems.get(i).setSelected(true);
            ((BaseAdapter) pendientes.pendientesList.getAdapter()).notifyDataSetChanged();
        }
    }

    PendientesSelectAllClickListener(pendientes host) {
        this.host = host;
    }
}
