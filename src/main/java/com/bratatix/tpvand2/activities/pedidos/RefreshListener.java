package com.bratatix.tpvand2.activities.pedidos;

import order.OrderRefreshListener;

class RefreshListener implements OrderRefreshListener {
    final PedidosActivity activity;
    RefreshListener(PedidosActivity activity) { this.activity = activity; }
    /**
     * fullInvalidate true also clears the ticked lines.
     */
    @Override public void onRefresh(boolean fullInvalidate) { activity.refreshViews(fullInvalidate); }
}
