/*
 * List adapter that draws one row per entry of the static colores.rows table, showing column 2 as
 * the id, column 4 as the detail and column 1 as the check box state. Row views are reused through
 * a ColoresRowHolder kept in the view tag, and each bind installs a fresh CheckedChangeListener2
 * for the current position. Failures while binding are logged with a step marker and the view is
 * returned partly bound instead of throwing.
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

public class ColoresAdapter extends BaseAdapter {

    final colores owner;
    private Context context;

    public ColoresAdapter(colores owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    /**
     * Two try blocks split the work: the first builds or reuses the holder and listener, the
     * second copies the row data into it; either failure returns the view as it stands.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Progress marker written into the error log, telling which part of the first block was
        // reached before the exception.
        String step = "uno";
        ColoresRowHolder holder;

        try {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.filas_detallescomanda, (ViewGroup) null);
                ColoresRowHolder newHolder = new ColoresRowHolder(this);
                newHolder.idView = (TextView) view.findViewById(R.id.ID);
                newHolder.detailView = (TextView) view.findViewById(R.id.DETALLE);
                newHolder.checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
                view.setTag(newHolder);
                // The check box tag is set to the current position on both new and recycled views,
                // so it never holds a stale position after reuse.
                newHolder.checkBox.setTag(position);
            } else {
                ((ColoresRowHolder) view.getTag()).checkBox.setTag(position);
            }

            holder = (ColoresRowHolder) view.getTag();
            step = "uno5";
            // The listener is set before setChecked below, so a state change made while binding
            // reaches the listener for this position, not one left over from a recycled row.
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener2(this, position));
            step = "uno6";
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
            return view;
        }

        try {
            holder.idView.setText(colores.rows[position][2]);
            holder.detailView.setText(colores.rows[position][4]);
            // A null detail column forces the box unchecked; otherwise only the exact string "1"
            // in column 1 checks it, any other value clears it.
            if (colores.rows[position][4] != null) {
                if (colores.rows[position][1].equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
        } catch (Exception e) {
            try {
                Logger2.log("ERROR FR2: " + step + " " + position + " " + e.toString());
            } catch (Exception logError) {
                Logger2.log("ERROR 2FR: " + step + " " + position + " " + logError.toString());
            }
            return view;
        }

        return view;
    }

    /**
     * No item object is exposed; callers read colores.rows directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Count comes from owner.rowCount; if it exceeds colores.rows.length, getView's second block
     * catches the index error and logs "ERROR FR2".
     */
    public int getCount() {
        return this.owner.rowCount;
    }
}
