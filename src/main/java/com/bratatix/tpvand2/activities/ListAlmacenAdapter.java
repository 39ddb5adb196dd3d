/*
 * Lists ListAlmacenActivity's warehouse items, reading the activity's items list on every call so
 * the list shows whatever it currently holds. A new row is inflated and colored once, then paired
 * with a ListAlmacenViewHolder stored in its tag. Every getView call rebinds that holder to the
 * item at the given position.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.AppParamDefinitions;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

/**
 * Adaptador de la lista de resultados
 */
class ListAlmacenAdapter extends BaseAdapter {
    final ListAlmacenActivity activity;

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the warehouse id, not the position.
        return activity.items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListAlmacenViewHolder holder;
        // Only new rows are inflated and colored through colorGroup. A reused row already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_list_almacen_line, null);
            AppUtils.colorGroup((ViewGroup) convertView, true, AppParamDefinitions.mainColor.getInt(), false);
            holder = new ListAlmacenViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ListAlmacenViewHolder) convertView.getTag();
        }
        holder.bind(activity.items.get(position));
        return convertView;
    }

    ListAlmacenAdapter(ListAlmacenActivity activity) {
        this.activity = activity;
    }
}
