/*
 * Relays events from the order-lines list to the activity: a row tap goes to onItemSelected, and a
 * checkbox change updates the set of lines to delete.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.OrderLine2;

import app.order.OrderLineListener;

class ItemCheckListener implements OrderLineListener {
    final PedidosActivity activity;
    ItemCheckListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onLineAdded(OrderLine2 item) { activity.onItemSelected(item); }
    @Override public void onLineSelected(OrderLine2 item, boolean checked) { activity.setItemChecked(item, checked); }
}
