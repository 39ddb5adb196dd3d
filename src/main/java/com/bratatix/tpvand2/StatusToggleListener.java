/*
 * Click handler that switches the albcpra screen between open and closed documents. It then
 * reloads the documents, updates the totals and refreshes the list. The closed view disables the
 * edit buttons and hides the type selector; the open view restores them.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class StatusToggleListener implements View.OnClickListener {
    final albcpra owner;

    StatusToggleListener(albcpra activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        // Any filter value other than "cerrados" counts as open, so a click from an unknown value
        // switches to the closed view.
        if (!owner.statusFilter.equals("cerrados")) {
            owner.statusFilter = "cerrados";
            owner.newButton.setEnabled(false);
            owner.modifyButton.setEnabled(false);
            owner.deleteButton.setEnabled(false);
            owner.closeButton.setEnabled(false);
            owner.receiveButton.setEnabled(false);


            // INVISIBLE rather than GONE keeps the space these views take up, so the layout does
            // not shift between the two views.
            owner.typeSelector.setVisibility(View.INVISIBLE);
            owner.typeLabel.setVisibility(View.INVISIBLE);
            ((LinearLayout) owner.findViewById(R.id.ly_tipos)).setVisibility(View.INVISIBLE);

            owner.toggleStatusButton.setText("VER ABIERTOS");
            owner.statusLabel.setText("Estado: Cerrados");
        } else {
            owner.statusFilter = "abiertos";
            owner.newButton.setEnabled(true);
            owner.modifyButton.setEnabled(true);
            owner.deleteButton.setEnabled(true);
            owner.closeButton.setEnabled(true);
            owner.receiveButton.setEnabled(true);


            owner.typeSelector.setVisibility(View.VISIBLE);
            owner.typeLabel.setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.ly_tipos)).setVisibility(View.VISIBLE);

            owner.toggleStatusButton.setText("VER CERRADOS");
            owner.statusLabel.setText("Estado: Abiertos");
        }
        // Documents are loaded after the filter changes, and the adapter is notified last so that
        // the list shows the new data.
        owner.loadDocuments();
        owner.updateTotals();
        ((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
    }
}
