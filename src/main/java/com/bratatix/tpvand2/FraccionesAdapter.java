/*
 * A list adapter over the owner's articulos rows. getView shows column 1 of each row as a label
 * and ticks the row's checkbox when column 2 is "1". Each row view is inflated once and then
 * reused through the FilaHolder2 stored as its tag. Exceptions while building a row are logged
 * with the position and a step marker instead of propagating, so the list keeps drawing.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FraccionesAdapter extends BaseAdapter {
    final lista owner;
    private Context context;

    public FraccionesAdapter(lista lista, Context context) {
        this.owner = lista;
        this.context = context;
    }

    public int getCount() {
        // articuloCount must not exceed the number of rows in articulos, since getView indexes
        // articulos by position.
        return this.owner.articuloCount;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FilaHolder2 newHolder;
        // step marker reported in the error log
        String step = "1";
        FilaHolder2 holder;
        View rowView = null;
        View result = convertView;
        try {
            // A null convertView means there is no recycled row, so a new one is inflated, styled
            // and given a holder.
            if (result == null) {
                step = "2";
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.filas_fracciones_at, null);
                rowView = inflate;
                if (inflate instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) inflate, true, Database.colorTextGray, Database.colorWhite);
                    rowView = inflate;
                }
                newHolder = new FilaHolder2(this);
                step = "3";
                newHolder.label = (TextView) rowView.findViewById(R.id.nombre);
                newHolder.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBox01);
                // The tag is set only here, so a recycled checkbox keeps the position of the row
                // it was first inflated for.
                newHolder.checkBox.setTag(Integer.valueOf(position));
                step = "4";
                rowView.setTag(newHolder);
                step = "5";
                holder = newHolder;
            } else {
                // A recycled row reuses the holder from its tag, and the step marker goes back to
                // 1.
                step = "1";
                rowView = result;
                holder = (FilaHolder2) rowView.getTag();
            }
            step = "7";
            result = rowView;
            holder.label.setText(this.owner.articulos[position][1]);
            // The listener is replaced before setChecked, so a state change here reaches the
            // listener for row position, not the recycled row's.
            holder.checkBox.setOnCheckedChangeListener(new CheckedStateListener(this, position));
            try {
                // Column 2 sets the check state: "1" ticks the box, and null or any other value
                // clears it. For example, a row {x, "Media", "1"} shows Media ticked.
                if (this.owner.articulos[position][2] == null) {
                    holder.checkBox.setChecked(false);
                    result = rowView;
                } else if (this.owner.articulos[position][2].equals("1")) {
                    holder.checkBox.setChecked(true);
                    result = rowView;
                } else {
                    holder.checkBox.setChecked(false);
                    result = rowView;
                }
            } catch (Exception e) {
                result = rowView;
                Logger2.log("ERROR JFR: uno" + position + " " + e.toString());
            }
        } catch (Exception e) {
            result = rowView;
            Logger2.log("Jdcd " + step + " " + position + " " + e.toString());
        }
        return result;
    }
}
