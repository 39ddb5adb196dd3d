/*
 * Adapter from the controller's view interface to refreshViews, passing fullInvalidate through as
 * updateSelection.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.order.OrderView;

class RefreshListener implements OrderView {
    final PedidosActivity activity;
    RefreshListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void refreshView(boolean fullInvalidate) { activity.refreshViews(fullInvalidate); }
}
