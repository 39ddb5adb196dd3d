/*
 * Sends a tap on an order row to the adapter's order listener along with the order captured at
 * bind time; when no listener was given the tap does nothing.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Order;

import android.view.View;

class PedidoClickListener implements View.OnClickListener {
	final OpenPedidoViewHolder holder;
	final Order pedido;
	
	PedidoClickListener(OpenPedidoViewHolder holder, Order pedido) {
		this.holder = holder;
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		if (holder.adapter.listener != null) {
			holder.adapter.listener.onOrderChanged(pedido);
		}
	}
}
