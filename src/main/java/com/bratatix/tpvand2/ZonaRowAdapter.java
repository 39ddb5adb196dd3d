package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;

/**
 * The zone list of the table map: one row per zone (id, name, type), the chosen zone
 * highlighted.
 */
public class ZonaRowAdapter extends SimpleAdapter {
    final selecmesa owner;

    public ZonaRowAdapter(selecmesa owner, Context context, List list, int layout, String[] from, int[] to) {
        super(context, list, layout, from, to);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextView name = row.findViewById(R.id.nombre);
        if (name == null) return row;
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG));
        // A recycled row may have been the highlighted one, so both colours are set every time.
        if (position == owner.selectedZoneIndex) {
            name.setTextColor(Color.BLACK);
            name.setBackgroundColor(Color.parseColor("#ff9900"));
        } else {
            name.setTextColor(Color.BLACK);
            name.setBackgroundColor(Color.WHITE);
        }
        return row;
    }
}
