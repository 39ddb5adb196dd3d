/*
 * Backs a ListView of transfer headers, one row per Invoice in the given list. Each row is
 * inflated once and paired with a TraspasoHeaderHolder stored in the view's tag; later calls reuse
 * that holder and only rebind it. Holders read the warehouses list to turn the header's warehouse
 * ids into names, and the date format to show the header date. Clicks reach the listener through
 * HeaderClickListener.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.Invoice;
import app.model.Warehouse;
import app.transfer.DeliveryNoteListener;

import com.bratatix.winex_pda3.R;

import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

class TraspasoHeaderAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Invoice> headers;
    final List<Warehouse> warehouses;
    final DeliveryNoteListener listener;
    /**
     * FastDateFormat is thread-safe and immutable, so one static instance is shared by every
     * holder.
     */
    static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");

    public TraspasoHeaderAdapter(Activity activity, List<Invoice> list, List<Warehouse> warehouses, DeliveryNoteListener listener) {
        this.activity = activity;
        this.headers = list;
        this.warehouses = warehouses;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Invoice header = getItem(position);
        TraspasoHeaderHolder holder;
        View view = convertView;

        // A null convertView means a new row; otherwise the view is a recycled row whose tag
        // already holds its holder.
        if (convertView == null) {
            view = LayoutInflater.from(this.activity)
                    .inflate(R.layout.layout_list_traspasos_abiertos_line, parent, false);

            holder = new TraspasoHeaderHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (TraspasoHeaderHolder)view.getTag();
        }

        // Binding runs for new and recycled rows alike, so each row shows the header at this
        // position.
        holder.bind(header);
        return view;
    }

    @Override
    public Invoice getItem(int position) {
        return this.headers.get(position);
    }

    @Override
    public int getCount() {
        return this.headers.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the invoice's id, not its position in the list.
        return this.headers.get(position).getId();
    }
}
