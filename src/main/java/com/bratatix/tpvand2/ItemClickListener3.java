/*
 * Opens the tapped entry from the pending list in albcpra.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemClickListener3 implements AdapterView.OnItemClickListener {


    final albcpra owner;

    ItemClickListener3(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opening is refused while the current entry has unsaved changes, and a notice is shown
        // instead.
        if (!owner.dirty) {
            // Column 1 of the tapped row is the id passed to openInvoice. Afterwards the list is
            // refreshed and the articles panel is shown.
            String entryId = albcpra.pendingRows[position][1];

            owner.openInvoice(entryId);

            ((BaseAdapter) owner.invoicesList.getAdapter()).notifyDataSetChanged();

            owner.showArticlesPanel();
        } else {
            owner.showNotice(
                    "Entrada con cambios pendientes");
        }
    }
}
