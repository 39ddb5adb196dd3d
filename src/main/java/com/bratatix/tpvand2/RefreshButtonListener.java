/*
 * Click handler on albcpra that reloads the pending list and then has the invoicesList adapter
 * redraw its rows.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** ACTUALIZAR: reloads the list of entries. */
class RefreshButtonListener implements View.OnClickListener {
    final albcpra owner;

    RefreshButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The reload runs before notifyDataSetChanged, so the redraw comes after the list has been
        // loaded again.
        owner.loadPendingList();
        ((android.widget.BaseAdapter) owner.invoicesList.getAdapter()).notifyDataSetChanged();
    }
}
