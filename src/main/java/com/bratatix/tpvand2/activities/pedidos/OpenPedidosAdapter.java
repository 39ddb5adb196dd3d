/*
 * List adapter for open orders. getView inflates a row only when no recycled view is passed in,
 * keeps an OpenPedidoViewHolder in the view's tag and rebinds it to the order at that position.
 * The date format, warehouse list and listener are package-visible so the holder and the click
 * listener can read them.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Order;
import app.model.Warehouse;
import app.order.OrderListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

class OpenPedidosAdapter extends BaseAdapter {
    /**
     * One static FastDateFormat is shared by every row; it keeps no per-call state, so sharing it
     * is fine.
     */
    static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");

    final OrderListener listener;
	private final List<Order> pedidos;
	final List<Warehouse> almacenes;
	private final Activity activity;

	public OpenPedidosAdapter(Activity activity, List<Order> pedidos, List<Warehouse> almacenes, OrderListener listener) {
		this.activity = activity;
		this.pedidos = pedidos;
		this.almacenes = almacenes;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final Order item = getItem(position);
		final OpenPedidoViewHolder viewHolder;
		// A null oldView means there is nothing to recycle, so a row is inflated and given a new
		// holder; otherwise the holder stored in the tag is reused.
		if (oldView == null) {
			int layoutId = R.layout.layout_list_pedidos_abiertos_line;
			oldView = LayoutInflater.from(activity).inflate(layoutId,
					parent, false);
			viewHolder = new OpenPedidoViewHolder(this, oldView);
			oldView.setTag(viewHolder);
		} else {
			viewHolder = (OpenPedidoViewHolder) oldView.getTag();
		}
		viewHolder.bind(item);
		return oldView;
	}

	@Override
	public Order getItem(int position) {
		return pedidos.get(position);
	}

	@Override
	public int getCount() {
		return pedidos.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the order's own id rather than its position, so ids stay the same when the
		// list order changes.
		return pedidos.get(position).getOrderId();
	}
}
