/*
 * Click handler that calls exportExcel(true) on the pending-collection report, then refreshes its
 * list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class InformeCobroRefreshListener implements android.view.View.OnClickListener {
    final informe_pte_cobro informe;

    public void onClick(View view) {
        // The list adapter must be a BaseAdapter, or the cast throws ClassCastException.
        informe.exportExcel(true);
        ((BaseAdapter)informe.listView.getAdapter()).notifyDataSetChanged();
    }

    InformeCobroRefreshListener(informe_pte_cobro ipc) {
        informe = ipc;
    }
}
