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
        if (!p.dirty) {
            String entryId = albcpra.pendingRows[position][1];

            p.openInvoice(entryId);

            ((BaseAdapter) p.invoicesList.getAdapter()).notifyDataSetChanged();

            p.showArticlesPanel();
        } else {
            p.showNotice(
                    "Entrada con cambios pendientes");
        }
    }
}
