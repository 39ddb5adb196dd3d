/*
 * Feeds the codescapes screen's rows table to a ListView: screen.rowCount sets the count, and each
 * row shows columns 2 and 3 of rows[position] with a check box. Row views are inflated once,
 * styled by AppUtils.styleTree, and reused through a CodescapesRowHolder kept in the view tag.
 * Errors are logged rather than thrown, so a failing row still returns its view.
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

/**
 * ListView adapter for the codescapes screen.
 */
public class CodescapesAdapter extends BaseAdapter {
    final codescapes screen;
    private Context context;

    @Override
    public int getCount() {
        // rows must hold at least rowCount entries, since getView indexes it by position.
        return screen.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String step = "uno";
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_codescapes, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
                }
                CodescapesRowHolder holder = new CodescapesRowHolder(this);
                holder.firstText = (TextView) convertView.findViewById(R.id.ID);
                holder.secondText = (TextView) convertView.findViewById(R.id.DESCRIPCIO);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);
                // The position tag is set on both paths because a recycled view may now be showing
                // a different row.
                holder.checkBox.setTag(position);
            } else {
                CodescapesRowHolder holder = (CodescapesRowHolder) convertView.getTag();
                holder.checkBox.setTag(position);
            }

            CodescapesRowHolder holder = (CodescapesRowHolder) convertView.getTag();
            step = "uno5";
            // A new listener is attached on every bind with the current position; because it is
            // set before setChecked below, that programmatic check also reaches it whenever the
            // state changes.
            holder.checkBox.setOnCheckedChangeListener(new RowCheckChangeListener(this, position));
            step = "uno6";

            try {
                holder.firstText.setText(screen.rows[position][2]);
                holder.secondText.setText(screen.rows[position][3]);

                // Checked only when column 4 is non-null and column 1 is "1"; a null column 4
                // leaves the box unchecked whatever column 1 holds.
                if (screen.rows[position][4] != null) {
                    if (screen.rows[position][1].equals("1")) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            } catch (Exception ex) {
                Logger2.log("ERROR FR2: uno6 " + position + " " + ex.toString());
            }
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
        }
        return convertView;
    }

    public CodescapesAdapter(codescapes screen, Context context) {
        this.screen = screen;
        this.context = context;
    }
}
