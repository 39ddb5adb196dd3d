/*
 * On click, orders the informe_pte_cobro screen by the OBSERVACI column: it sets orderColumn,
 * calls exportExcel(false), then notifies the list adapter so the visible rows redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ObservacionClickListener implements View.OnClickListener {
    final informe_pte_cobro scr;

    @Override
    public void onClick(View view) {

        scr.orderColumn="OBSERVACI";
        scr.exportExcel(false);
        ((BaseAdapter) scr.listView.getAdapter()).notifyDataSetChanged();
    }

    ObservacionClickListener(informe_pte_cobro scr) {
        this.scr = scr;
    }
}
