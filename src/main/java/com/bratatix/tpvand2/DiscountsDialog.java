/*
 * List adapter that draws one row per entry of the static descuentos.descuentosTable. Each new row
 * view is inflated from filas_descuentos, styled, and given a ListRowHolderAlt in its tag, and
 * recycled views reuse that holder. Columns 2 to 5 fill the id, type, name and discount texts.
 * Column 1 drives the checkbox, which gets a DiscountCheckListener bound to the row's position on
 * every call.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class DiscountsDialog extends BaseAdapter {
    final descuentos owner;
    public DiscountsDialog(descuentos owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
    private Context context;
    public int getCount() {
        // The row count is the table length, so the table must be non-null before the list asks
        // for rows.
        return descuentos.descuentosTable.length;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        String step = "uno";
        try {
            ListRowHolderAlt holder = null;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.filas_descuentos, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
                }
                holder = new ListRowHolderAlt(this);
                holder.firstText = convertView.findViewById(R.id.ID);
                holder.secondText = convertView.findViewById(R.id.NOMBRE);
                holder.thirdText = convertView.findViewById(R.id.DESCUENTO);
                holder.fourthText = convertView.findViewById(R.id.TIPO);
                holder.checkBox = convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);
                holder.checkBox.setTag(Integer.valueOf(position));
            } else {
                holder = (ListRowHolderAlt) convertView.getTag();
                // The checkbox tag is rewritten with the current position because a recycled view
                // may last have shown a different row.
                holder.checkBox.setTag(Integer.valueOf(position));
            }
            holder = (ListRowHolderAlt) convertView.getTag();
            step = "uno5";
            // The new listener is attached before setChecked below, so the state change made here
            // reaches this position's listener rather than one left from a recycled row.
            holder.checkBox.setOnCheckedChangeListener(new DiscountCheckListener(this, position));
            step = "uno6";
            try {
                holder.firstText.setText(descuentos.descuentosTable[position][2]);
                holder.fourthText.setText(descuentos.descuentosTable[position][3]);
                holder.secondText.setText(descuentos.descuentosTable[position][4]);
                holder.thirdText.setText(descuentos.descuentosTable[position][5]);
                // The box is ticked only when column 4 is non-null and column 1 equals "1"; a row
                // with "0" in column 1 or a null column 4 is shown unticked.
                if (descuentos.descuentosTable[position][4] != null) {
                    if (descuentos.descuentosTable[position][1].equals("1")) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                // A failure while filling is logged with the step marker and position, and the
                // possibly half-filled view is still returned.
                Logger2.log("ERROR FR2: " + step + " " + position + " " + e.toString());
            }
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
        }
        return convertView;
    }
}
