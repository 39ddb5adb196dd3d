/*
 * Forwards a family picked in the family grid to the activity, which closes the search bar and
 * passes the family to the controller.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Theme;

import ui.adapter.InvoiceSelectionListener;

class LineSavedListener implements InvoiceSelectionListener {
    final PedidosActivity activity;
    LineSavedListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onInvoiceSelected(Theme family) { activity.onLineSaved(family); }
}
