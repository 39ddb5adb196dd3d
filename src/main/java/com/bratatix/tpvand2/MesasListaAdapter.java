/*
 * List adapter for the mesas_lista screen that draws owner.rowCount rows from the owner's rows
 * table. Each new row view is inflated from filasmesas_lista, styled, and given a ListRowHolder in
 * its tag, and recycled views reuse it. Columns 2 to 5 fill the id, number, name and room texts.
 * Column 1 drives the checkbox, which gets a MesasCheckedListener bound to the row's position.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class MesasListaAdapter extends BaseAdapter {
    final mesas_lista owner;
    public MesasListaAdapter(mesas_lista owner,Context context) {
        this.owner = owner;
        this.context = context;
    }
    private Context context;
    @Override
    public int getCount() { return owner.rowCount; }
    @Override
    public Object getItem(int position) { return null; }
    @Override
    public long getItemId(int position) { return position; }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String number, step = "uno";
        try {
            ListRowHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.filasmesas_lista, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
                }
                holder = new ListRowHolder(this);
                holder.firstText = convertView.findViewById(R.id.ID);
                holder.secondText = convertView.findViewById(R.id.NOMBRE);
                holder.thirdText = convertView.findViewById(R.id.NUMERO);
                holder.fourthText = convertView.findViewById(R.id.SALA);
                holder.checkBox = convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);
                holder.checkBox.setTag(Integer.valueOf(position));
            } else {
                holder = (ListRowHolder) convertView.getTag();
                // The position tag is rewritten because a recycled view may last have shown
                // another row.
                holder.checkBox.setTag(Integer.valueOf(position));
            }
            holder = (ListRowHolder) convertView.getTag();
            step = "uno5";
            // The listener is replaced before setChecked runs below, so that state change is
            // reported for this position and not for the row the view showed before.
            holder.checkBox.setOnCheckedChangeListener(new MesasCheckedListener(this, position));
            step = "uno6";
            try {
                number = owner.rows[position][3];
                holder.firstText.setText(owner.rows[position][2]);
                holder.thirdText.setText(number);
                holder.secondText.setText(owner.rows[position][4]);
                holder.fourthText.setText(owner.rows[position][5]);
                // The box is ticked only when column 4 is non-null and column 1 equals "1";
                // otherwise it is cleared.
                if (owner.rows[position][4] != null) {
                    if (owner.rows[position][1].equals("1")) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                Logger2.log("ERROR FR2: " + step + " " + position + " " + e.toString());
            }
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
        }
        return convertView;
    }
}
