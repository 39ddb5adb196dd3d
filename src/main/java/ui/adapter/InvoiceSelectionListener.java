/*
 * Receives the Theme whose button in InvoiceButtonAdapter was tapped.
 */
package ui.adapter;

import app.model.Theme;

public interface InvoiceSelectionListener {

    void onInvoiceSelected(Theme invoice);
}
