/*
 * Clicking sets the report's orderColumn to FECHA, then calls exportExcel with false and finally
 * notifies the list adapter so the rows redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class InformePteCobroClickListener implements View.OnClickListener {
    final informe_pte_cobro pteCobroScreen;

    public void onClick(View v) {
        pteCobroScreen.orderColumn = "FECHA";
        pteCobroScreen.exportExcel(false);
        ((BaseAdapter) pteCobroScreen.listView.getAdapter()).notifyDataSetChanged();
    }

    InformePteCobroClickListener(informe_pte_cobro pteCobroScreen) {
        this.pteCobroScreen = pteCobroScreen;
    }
}
