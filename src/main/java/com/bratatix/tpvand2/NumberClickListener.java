package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class NumberClickListener implements View.OnClickListener {
    final informe_pte_cobro scr;

    @Override
    public void onClick(View view) {

        // Re-sorts by the customer number (CLIENTE, the NUMERO column), reruns the report without
        // a file and redraws the list.
        scr.orderColumn="CLIENTE";
        scr.exportExcel(false);
        ((BaseAdapter) scr.listView.getAdapter()).notifyDataSetChanged();
    }

    NumberClickListener(informe_pte_cobro scr) {
        this.scr = scr;
    }
}
