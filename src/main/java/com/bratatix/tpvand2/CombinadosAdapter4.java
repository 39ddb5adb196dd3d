/*
 * Shows a list of strings for the articulos screen and reuses the filas_combinados row when
 * Android hands back a recycled view. Each row's nombre view gets the item text, a pixel size
 * derived from pendientes.baseTextSize and articulos.highlightColor.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;

class CombinadosAdapter4 extends ArrayAdapter {
    final articulos activity;

    @Override
    public View getView(final int position, final View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.filas_combinados, parent, false);
        }
        final View nameView = rowView.findViewById(R.id.nombre);
        // If nombre is not a TextView, the row is returned without text or styling.
        if (nameView instanceof TextView) {
            TextView textView = (TextView) nameView;
            textView.setText((String) getItem(position));
            // Example: a base size of 20 gives 28 px. The size is set on every bind, so recycled
            // rows follow later base size changes.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8.0f + pendientes.baseTextSize.floatValue());
            textView.setTextColor(articulos.highlightColor);
            return rowView;
        }
        return rowView;
    }

    CombinadosAdapter4(articulos articulos, Context context, int i, List list) {
        super(context, i, list);
        this.activity = articulos;
    }
}
