/*
 * List adapter for the ivas screen that shows the rows of the static ivas.rows table. Each row
 * uses one filas_ivas layout with four text columns and a checkbox. The row count comes from the
 * owner's rowCount, and each bound checkbox gets a new CheckedFlagListener2 for its position.
 * Errors while building a row are logged with the step reached and the position, not thrown.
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

public class IvasAdapter extends BaseAdapter {

    private Context context;
    final ivas owner;

    public IvasAdapter(ivas activity, Context c) {
        owner = activity;
        context = c;
    }

    public int getCount() {
        return owner.rowCount;
    }

    /**
     * No item object is exposed; rows are read straight from ivas.rows by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Progress marker written into the error log, showing how far getView got before a
        // failure.
        String stepReached = "uno";
        try {
            RowViewHolder7 holder;
            if (convertView == null) {
                // A new view is inflated and styled gray on white, and its child views are cached
                // in a holder stored as the view's tag, so recycled views skip the lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_ivas, null);

                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
                }
                holder = new RowViewHolder7(this);
                holder.dateView = (TextView) convertView.findViewById(R.id.ID);
                holder.codeView = (TextView) convertView.findViewById(R.id.DESCRIPCIO);
                holder.deliveredView = (TextView) convertView.findViewById(R.id.TIPO);
                holder.amountView = (TextView) convertView.findViewById(R.id.CODIGO);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);

                // the checkbox tag keeps the row position
                holder.checkBox.setTag(Integer.valueOf(position));
            } else {
                holder = (RowViewHolder7) convertView.getTag();
                // A recycled view's checkbox is retagged with the position it now shows.
                holder.checkBox.setTag(Integer.valueOf(position));
            }
            holder = (RowViewHolder7) convertView.getTag();
            stepReached = "uno5";
            // The listener is replaced on each bind so that checks go to this row's position, not
            // the row the recycled view showed before.
            holder.checkBox.setOnCheckedChangeListener(new CheckedFlagListener2(this, position));
            stepReached = "uno6";
            try {
                holder.dateView.setText(ivas.rows[position][2]);
                holder.amountView.setText(ivas.rows[position][3]);
                holder.codeView.setText(ivas.rows[position][4]);
                // Column 5 is shown with a percent sign, so "21" displays as "21%".
                holder.deliveredView.setText(ivas.rows[position][5]+"%");
                // The box is checked only when column 4 is not null and column 1 is "1". Because
                // the new listener is already attached, any state change made here also reaches
                // CheckedFlagListener2.
                if(ivas.rows[position][4]!=null){

                    if(ivas.rows[position][1].equals("1")){
                        holder.checkBox.setChecked(true);
                    }else{
                        holder.checkBox.setChecked(false);
                    }
                }else{
                    holder.checkBox.setChecked(false);

                }
            } catch (Exception textError) {
                Logger2.log("ERROR FR2: uno6 " + position + " " + textError.toString());
            }

        } catch (Exception er) {
            Logger2.log("ERROR 2FR: " + stepReached + " " + position + " " + er.toString());

        }
        return convertView;
    }

}
