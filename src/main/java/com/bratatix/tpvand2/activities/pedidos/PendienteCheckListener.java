/*
 * Checkbox handler bound to one order line in a row holder: it tells the adapter's listener, if
 * one is set, about the new checked state, then rebinds the row to redraw it.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.OrderLine2;

import android.widget.CompoundButton;

class PendienteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PedidoLineViewHolder owner;
    final OrderLine2 item;
    PendienteCheckListener(PedidoLineViewHolder owner, OrderLine2 item) { this.owner = owner; this.item = item; }
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.adapter.listener != null) owner.adapter.listener.onLineSelected(item, isChecked);
        owner.rebind();
    }
}
