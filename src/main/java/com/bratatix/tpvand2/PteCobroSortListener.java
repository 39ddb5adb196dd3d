/*
 * Click handler that sets the informe_pte_cobro order column to "NOMBRE", calls exportExcel(false)
 * and then tells the list adapter to redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class PteCobroSortListener implements View.OnClickListener {

    final informe_pte_cobro informePteCobro;

    PteCobroSortListener(final informe_pte_cobro informePteCobro) {
        this.informePteCobro = informePteCobro;
    }

    @Override
    public void onClick(final View view) {
        // Set before exportExcel so that call sees the new column.
        informePteCobro.orderColumn = "NOMBRE";
        informePteCobro.exportExcel(false);
        ((BaseAdapter) informePteCobro.listView.getAdapter()).notifyDataSetChanged();
    }

}
