/*
 * ArrayAdapter for the informe_vario screen that restyles the standard rows: both the closed view
 * and each drop-down row get black text sized in pixels to the shared font size plus 8.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ReportArrayAdapter  extends ArrayAdapter{
    final informe_vario owner;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getDropDownView(position, convertView, parent);
        if(row instanceof TextView) {
            TextView textRow = (TextView) row;
            // The size is in raw pixels: with fontSizeG 13.6, Math.round gives 14 and the text is
            // 22 px. Rows that are not TextViews are returned as the superclass built them.
            textRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8L + Math.round(ScreenMetrics.fontSizeG));
            textRow.setTextColor(Color.BLACK);
        }
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The closed view is styled the same way as the drop-down rows, so the chosen value
        // matches the list.
        View row = super.getView(position, convertView, parent);
        if(row instanceof TextView) {
            TextView textRow = (TextView) row;
            textRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8L + Math.round(ScreenMetrics.fontSizeG));
            textRow.setTextColor(Color.BLACK);
        }
        return row;
    }

    ReportArrayAdapter(informe_vario informeVario, Context context, int resource, List list)
    {
        super(context, resource, list);
        owner = informeVario;
    }
}
