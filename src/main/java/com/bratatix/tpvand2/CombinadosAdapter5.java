/*
 * Renders each combination name as a filas_combinados row, reusing recycled views and styling the
 * text from the shared pendientes and articulos settings.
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

class CombinadosAdapter5 extends ArrayAdapter {


    final articulos owner;

    CombinadosAdapter5(articulos owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; passing attachToRoot false lets the list
        // attach the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filas_combinados, parent, false);
        }

        View nameView = convertView.findViewById(R.id.nombre);

        // Because of the instanceof check, a layout without a TextView named nombre still returns
        // a row, just left unfilled.
        if (nameView instanceof TextView) {
            TextView nameText = (TextView) nameView;
            // Items are cast to String, so the list passed in must hold strings or this throws.
            nameText.setText((String) getItem(position));
            // The size is in raw pixels: the shared base size plus 8, so a base of 20 gives 28 px.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pendientes.baseTextSize + 8);
            nameText.setTextColor(articulos.highlightColor);
        }
        return convertView;
    }
}
