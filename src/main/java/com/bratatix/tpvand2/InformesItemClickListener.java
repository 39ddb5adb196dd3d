/*
 * Item click handler for the reports list: it stores the clicked position as selected and resets
 * the detail selection to -1. It then refreshes the main list so the new selection is redrawn, and
 * loads the details for the report id in column 1 of that row.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class InformesItemClickListener  implements AdapterView.OnItemClickListener {
    final informes_varios owner;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String reportId = owner.elementos[position][1];
        owner.itemselected = position;
        owner.detalleseleccionado = -1;
        ((BaseAdapter)owner.mainListView.getAdapter()).notifyDataSetChanged();
        owner.loadDetails(reportId);
    }

    InformesItemClickListener(informes_varios informesVarios)
    {
        owner = informesVarios;
    }
}
