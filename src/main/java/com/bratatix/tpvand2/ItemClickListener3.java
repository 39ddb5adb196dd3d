package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemClickListener3 implements AdapterView.OnItemClickListener {


    final albcpra p;

    ItemClickListener3(albcpra p) {
        this.p = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!p.hasPendingChanges()) {
            String entryId = p.entries[position][1];

            p.selectEntry(entryId);

            ((BaseAdapter) p.entriesList.getAdapter()).notifyDataSetChanged();

            p.updateEntryView();
        } else {
            p.showMessage(
                    "Entrada con cambios pendientes");
        }
    }
}
