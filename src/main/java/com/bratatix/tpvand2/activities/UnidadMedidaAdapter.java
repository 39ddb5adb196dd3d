/*
 * Adapter that lists the activity's units of measure straight from its items list, using the unit
 * id as the row id. getView inflates and styles a row only when no recycled view is given. It
 * stores an UnidadMedidaViewHolder in the view's tag and rebinds it to the item at the position on
 * every call.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

class UnidadMedidaAdapter extends BaseAdapter {

    UnidadMedidaAdapter(ListUnidadMedidaActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.items.size();
    }

    public Object getItem(int position) {
        return activity.items.get(position);
    }

    public long getItemId(int position) {
        return activity.items.get(position).getUnitId();
    }

    final ListUnidadMedidaActivity activity;


    public View getView(int position, View convertView, ViewGroup parent) {

        UnidadMedidaViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_list_unidad_medida_line, null);
            AppUtils.styleTree((ViewGroup) convertView, true);
            viewHolder = new UnidadMedidaViewHolder(activity, convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (UnidadMedidaViewHolder) convertView.getTag();

        viewHolder.bind(activity.items.get(position));

        return convertView;
    }
}
