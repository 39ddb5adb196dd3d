/*
 * List adapter for the colors assigned on the articulos_tallas_colores screen. The row count is
 * owner.colores_asignados_cargados. Each row shows column 1 of arr_colores_asignados, with a
 * checkbox checked only when column 13 is "1". Rows are inflated once, tagged with a
 * CheckableRowHolder and reused. A step string tracks progress so that any exception is logged
 * with the step and position instead of being thrown.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.util.TypedValue;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class TallasColoresAdapter2 extends BaseAdapter {
    private Context context;
    final articulos_tallas_colores owner;

    @Override
    public Object getItem(int i) {
        // The item is simply the position, boxed, and the id is the position as a long.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public TallasColoresAdapter2(articulos_tallas_colores owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from the owner's loaded counter, which must not exceed the number of
        // rows in arr_colores_asignados.
        return this.owner.colores_asignados_cargados;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String step = "1";
        View row = view;
        try {
            if (row == null) {
                step = "2";
                // Inflated with no parent, which is why InflateParams is suppressed.
                row = LayoutInflater.from(this.context).inflate(R.layout.filas_fracciones_at, (ViewGroup) null);
                CheckableRowHolder checkableRowHolder = new CheckableRowHolder(this);
                step = "3";
                checkableRowHolder.textView = (TextView) row.findViewById(R.id.nombre);
                checkableRowHolder.checkBox = (CheckBox) row.findViewById(R.id.CheckBox01);
                // The tag is set only at inflation, so a reused row's checkbox keeps the position
                // it was first created for.
                checkableRowHolder.checkBox.setTag(Integer.valueOf(i));
                View nameView = row.findViewById(R.id.nombre);
                if (nameView instanceof TextView) {
                    ((TextView) nameView).setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0f);
                }
                step = "4";
                row.setTag(checkableRowHolder);
                step = "5";
            } else {
                step = "1";
            }
            CheckableRowHolder rowHolder = (CheckableRowHolder) row.getTag();
            rowHolder.textView.setText(this.owner.arr_colores_asignados[i][1]);
            rowHolder.textView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
            rowHolder.checkBox.setTextColor(AppParamDefinitions.mainTextColor.getInt());
            step = "7";
            // A fresh listener is attached before the checked state is set, so setChecked below
            // notifies it with this position whenever the state changes.
            rowHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, i));
            try {
                // A null or any value other than "1" in column 13 leaves the box unchecked.
                if (this.owner.arr_colores_asignados[i][13] != null) {
                    if (this.owner.arr_colores_asignados[i][13].equals("1")) {
                        rowHolder.checkBox.setChecked(true);
                    } else {
                        rowHolder.checkBox.setChecked(false);
                    }
                } else {
                    rowHolder.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                // A failure while setting the box is logged with the position, and the row is
                // still returned.
                Logger2.log("ERROR FR: uno" + i + " " + e.toString());
            }
            return row;
        } catch (Exception ex) {
            // On any failure the row is returned as it stands, which is null if inflation itself
            // failed.
            Logger2.log("kjdcd " + step + " " + i + " " + ex.toString());
            return row;
        }
    }
}
