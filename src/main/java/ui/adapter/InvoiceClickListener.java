/*
 * On click, passes its Theme to the adapter's InvoiceSelectionListener, looked up at that moment,
 * and skips the call when the listener is null.
 */
package ui.adapter;

import android.view.View;

import app.model.Theme;

class InvoiceClickListener implements View.OnClickListener {

    final InvoiceButtonAdapter owner;

    final Theme invoice;

    InvoiceClickListener(final InvoiceButtonAdapter owner, final Theme invoice) {
        this.owner = owner;
        this.invoice = invoice;
    }

    @Override
    public void onClick(final View v) {
        if(this.owner.listener != null) {
            this.owner.listener.onInvoiceSelected(this.invoice);
        }
    }
}
