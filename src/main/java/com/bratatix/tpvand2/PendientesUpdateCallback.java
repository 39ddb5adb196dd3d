/*
 * Writes an updated order id, table number and status into the shared pendingOrders entry at
 * position, parsing the last two with IntParser. It then notifies the list adapter and posts a
 * RefreshViewRunnable to the UI thread. position must be a valid index into pendingOrders.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

import util.IntParser;

class PendientesUpdateCallback implements ItemCallback {
    final pendientes owner;

    PendientesUpdateCallback(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void accept(int position, String orderId, String tableNumber, String orderStatus) {
        pendientes.pendingOrders.get(position).orderId = orderId;
        pendientes.pendingOrders.get(position).tableNumber = IntParser.toInt(tableNumber);
        pendientes.pendingOrders.get(position).orderStatus = IntParser.toInt(orderStatus);
        ((BaseAdapter) pendientes.pendientesList.getAdapter()).notifyDataSetChanged();
        this.owner.runOnUiThread(new RefreshViewRunnable(this));
    }
}
