/*
 * ArrayAdapter that gives every row one fixed text size in pixels and equal padding on all four
 * sides. It does this both in the closed view and in the drop-down list, by restyling the TextView
 * that the base adapter returns.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ScaledArrayAdapter extends ArrayAdapter<Object> {

    final float textSize;
    final int padding;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the resource layout's root to be a TextView.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        // COMPLEX_UNIT_PX means textSize is taken as raw pixels, not as scaled sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are restyled on every call, so a reused row cannot keep a different size
        // or padding.
        TextView view = (TextView) super.getView(position, convertView, parent);

        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setPadding(padding, padding, padding, padding);

        return view;
    }

    ScaledArrayAdapter(Context context, int resource, List objects, float textSize, int padding){
        super(context, resource, objects);
        this.textSize = textSize;
        this.padding = padding;
    }
}
