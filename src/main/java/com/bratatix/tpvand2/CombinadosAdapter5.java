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


    final articulos a;

    CombinadosAdapter5(articulos a, Context context, int n, List objects) {
        super(context, n, objects);
        this.a = a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filas_combinados, parent, false);
        }

        View b = convertView.findViewById(R.id.nombre);

        if (b instanceof TextView) {
            TextView t = (TextView) b;
            t.setText((String) getItem(position));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pendientes.baseTextSize + 8);
            t.setTextColor(articulos.highlightColor);
        }
        return convertView;
    }
}
