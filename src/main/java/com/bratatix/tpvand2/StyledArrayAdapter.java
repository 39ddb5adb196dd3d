/*
 * Array adapter for FilterDialog lists. Both the closed view and the drop-down rows show black
 * text at a pixel size taken from ScreenMetrics.fontSizeG.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.util.TypedValue;

import java.util.List;

class StyledArrayAdapter extends ArrayAdapter {
    final FilterDialog owner;

    StyledArrayAdapter(FilterDialog owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row. The style is set on every call, so recycled
        // rows always get it again.
        View v = super.getDropDownView(position, convertView, parent);
        // Rows whose root is not a TextView are returned without styling.
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            // The size is fontSizeG rounded plus 8 pixels, e.g. 21.6 gives 30.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8);
            textView.setTextColor(Color.BLACK);
        }

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            // COMPLEX_UNIT_PX means raw pixels, so the size ignores screen density and the user's
            // font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG) + 8);
            textView.setTextColor(Color.BLACK);
        }

        return v;
    }
}
