/*
 * Passes an order picked in the open-orders list to the activity, which may ask to save before
 * switching to it.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Order;

import app.order.OrderListener;

class CuentaSelectListener implements OrderListener {
    final PedidosActivity activity;
    CuentaSelectListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onOrderChanged(Order order) { activity.selectCuenta(order); }
}
