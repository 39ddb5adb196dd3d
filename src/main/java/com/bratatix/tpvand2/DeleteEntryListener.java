package com.bratatix.tpvand2;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

/**
 * "SI" of albcpra's delete confirmation: deletes the open entry (x1011997 and its lines in
 * x2011997), clears the form and reloads the list of entries.
 */
class DeleteEntryListener implements DialogInterface.OnClickListener {
    final albcpra owner;

    DeleteEntryListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.deleteInvoice(Integer.parseInt(albcpra.currentInvoiceId));
        } catch (Exception e) {
            owner.lastError = e.toString();
            Logger2.log("albcpra delete " + owner.lastError);
        }
        owner.clearForm();
        owner.loadPendingList();
        ((BaseAdapter) owner.invoicesList.getAdapter()).notifyDataSetChanged();
    }
}
