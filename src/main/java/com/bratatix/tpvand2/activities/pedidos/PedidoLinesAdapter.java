/*
 * List adapter for order lines. It keeps the caller's selected and strike sets by reference rather
 * than copying them, so changes the caller makes show up on the next getView or rebind. getView
 * recycles rows through a PedidoLineViewHolder stored in each view's tag.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.OrderLine2;
import app.order.OrderLineListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

import java.util.List;
import java.util.Set;

class PedidoLinesAdapter extends BaseAdapter {
	/**
	 * These two sets are read by PedidoLineViewHolder.bind to set the checkbox and the
	 * strike-through for each row.
	 */
	final Set<OrderLine2> selectedItems;
	final Set<OrderLine2> strikeItems;
	final OrderLineListener listener;
	private final List<OrderLine2> items;
	private final Activity activity;
	
	public PedidoLinesAdapter(Activity activity, List<OrderLine2> lines, Set<OrderLine2> selectedItems, Set<OrderLine2> strikeItems, OrderLineListener listener) {
		this.activity = activity;
		this.items = lines;
		this.selectedItems = selectedItems;
		this.strikeItems = strikeItems;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final OrderLine2 item = getItem(position);
		final PedidoLineViewHolder viewHolder;
		if (oldView == null) {
			int layoutId = R.layout.layout_list_lineas_pedido_line;
			oldView = LayoutInflater.from(activity).inflate(layoutId, parent,
					false);
			viewHolder = new PedidoLineViewHolder(this, oldView);
			oldView.setTag(viewHolder);
		} else {
			viewHolder = (PedidoLineViewHolder) oldView.getTag();
		}
		viewHolder.bind(item);

		return oldView;
	}

	@Override
	public OrderLine2 getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the line's number, not its position in the list.
		return getItem(position).getNumber();
	}
}
