/*
 * Click handler for one order-line row: it reports the line as added to the adapter's listener,
 * and does nothing when no listener is set.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.OrderLine2;

import android.view.View;

class PendienteClickListener implements View.OnClickListener {
    final PedidoLineViewHolder owner;
    final OrderLine2 item;
    PendienteClickListener(PedidoLineViewHolder owner, OrderLine2 item) { this.owner = owner; this.item = item; }
    @Override public void onClick(View v) {
        if (owner.adapter.listener != null) owner.adapter.listener.onLineAdded(item);
    }
}
