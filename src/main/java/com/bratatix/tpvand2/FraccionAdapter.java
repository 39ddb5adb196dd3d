/*
 * Binds the entries of the articulos screen's categoryRows to a list, one label and one checkbox
 * per row. Column 1 gives the label, and column 2 gives the checked state, where only "1" counts
 * as checked. Row views are inflated and styled once, then recycled through a holder kept in the
 * view's tag. The row count comes from categoryCountStored, not from the array length.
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

public class FraccionAdapter extends BaseAdapter {
    final articulos articulos;
    private Context context;

    public FraccionAdapter(articulos articulos, Context context) {
        this.articulos = articulos;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FraccionRowHolder thisHolder;
        View row = null;
        // Records how far binding got, and is included in the log line if anything throws.
        String location = "1";

        try {
            if (convertView == null) {
                location = "2";
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.filas_fracciones_at, null);
                if (row instanceof ViewGroup) {
                    // Styling happens only on inflation, so recycled rows keep the colors from
                    // when they were created.
                    AppUtils.styleTree((ViewGroup) row, true, articulos.highlightColor, articulos.listColor);
                }
                thisHolder = new FraccionRowHolder(this);
                location = "3";
                thisHolder.label = (TextView) row.findViewById(R.id.nombre);
                thisHolder.checkBox = (CheckBox) row.findViewById(R.id.CheckBox01);
                thisHolder.checkBox.setTag(position);

                location = "4";
                row.setTag(thisHolder);
                convertView = row;
                location = "5";
            } else
                location = "1";
            // Runs for both new and recycled rows
            {
                // For a new row this reads back the holder that was just stored in the tag.
                row = convertView;
                thisHolder = (FraccionRowHolder) row.getTag();
            }
            location = "7";
            thisHolder.label.setText(articulos.categoryRows[position][1]);
            
            // A fresh listener is attached on every bind, before the checked state is set, so a
            // recycled checkbox reports to the row now shown. setChecked fires it whenever the
            // state actually changes.
            thisHolder.checkBox.setOnCheckedChangeListener(new ComboCheckedChangeListener(this, position));
            
            try {
                if (articulos.categoryRows[position][2] != null) {
                    if (articulos.categoryRows[position][2].equals("1")) {
                        thisHolder.checkBox.setChecked(true);
                    } else {
                        thisHolder.checkBox.setChecked(false);
                    }
                } else {
                    thisHolder.checkBox.setChecked(false);
                }

            } catch (Exception e) {
                Logger2.log("ERROR JFR: uno" + position + " " + e.toString());
            }
        } catch (Exception e) {
            // Failures are only logged, and row is still returned; it stays null if inflation
            // itself failed.
            Logger2.log("Jdcd " + location + " " + position + " " + e.toString());
        }
        return row;
    }

    @Override
    public int getCount() {
        return articulos.categoryCountStored;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
