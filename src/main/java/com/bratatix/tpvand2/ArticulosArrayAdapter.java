/*
 * Draws each row of the articulos list. A recycled row view is reused or the filas_combinados
 * layout is inflated, and its nombre view is filled with the item string, sized eight pixels above
 * the shared base text size and coloured with the activity's highlight colour.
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

class ArticulosArrayAdapter extends ArrayAdapter {
    /**
     * Source of highlightColor for the row text.
     */
    final articulos articulos;

    ArticulosArrayAdapter(articulos activity, 
         Context context, int resource, List items) {
        super(context, resource, items);
        this.articulos = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated without
        // attaching it to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.filas_combinados, parent, false);
        }

        View nameView = convertView.findViewById(R.id.nombre);
        // A missing or non-TextView nombre view fails the instanceof check and leaves the row
        // unstyled.
        if (nameView instanceof TextView) {
            TextView nameText = (TextView)nameView;
            nameText.setText((String)this.getItem(position));
            // Pixel units: a base size of 24 gives 32 px text.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0F);
            nameText.setTextColor(articulos.highlightColor);
        }

        return convertView;
    }
}
