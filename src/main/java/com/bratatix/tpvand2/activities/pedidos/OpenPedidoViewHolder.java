/*
 * Shows one open order in a list row: the constructor looks up the row's text views once, and bind
 * fills them from an Order. The warehouse ids on the order are turned into names by scanning the
 * adapter's warehouse list. A click listener is installed that passes the bound order to the
 * adapter's listener.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Order;
import app.model.Warehouse;

import android.view.View;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class OpenPedidoViewHolder {
	final OpenPedidosAdapter adapter;
	View view;
	TextView serieNumberText;
	TextView observationsText;
	TextView originWarehouseText;
	TextView destWarehouseText;
	TextView dateText;
	TextView amountText;
	Order pedido;

	public OpenPedidoViewHolder(OpenPedidosAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
		serieNumberText = view.findViewById(R.id.serieNumeroText);
		observationsText = view.findViewById(R.id.observacionesText);
        originWarehouseText = view.findViewById(R.id.almacenOrigenText);
        destWarehouseText = view.findViewById(R.id.almacenDestinoText);
		dateText = view.findViewById(R.id.fechaText);
		amountText = view.findViewById(R.id.importeText);
	}

	public void bind(Order pedido) {
		this.pedido = pedido;
		Warehouse origin = null;
		Warehouse dest = null;
		// One pass resolves both warehouses; if several entries share an id the last one wins, and
		// an id with no match leaves its name empty.
		for (Warehouse a : adapter.almacenes) {
			if (a.getId() == pedido.getOriginWarehouse()) {
				origin = a;
			}
			if (a.getId() == pedido.getWarehouse()) {
				dest = a;
			}
		}
		String originName = origin != null ? origin.getName() : "";
		String destName = dest != null ? dest.getName() : "";

		serieNumberText.setText(String.format("%s/%s", pedido.getSeries(), pedido.getOrderNumber()) );
		observationsText.setText(pedido.getNote());
        originWarehouseText.setText(originName);
        destWarehouseText.setText(destName);
		dateText.setText(OpenPedidosAdapter.dateFormat.format(pedido.getInvoiceDate()));
		amountText.setText(String.format(Locale.getDefault(), "%.2f", pedido.getTotalAmount()));

		// A fresh listener is attached on each bind because a recycled row can be bound to a
		// different order.
		view.setOnClickListener(new PedidoClickListener(this, pedido));
	}
}
