/*
 * Binds beta2025_salas.mesasData, one string array per table, to a ListView. Each row view is
 * inflated once, styled, and reused through a ReportViewHolder in its tag. Binding shows columns 0
 * and 1 and a state label driven by column 7. While screen.isTouching is set, recycled views are
 * returned without rebinding. A failure in either binding stage is logged with a stage marker, and
 * the view is still returned.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.util.TypedValue;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * ListView adapter for the room/table grid in beta2025_salas.
 */
public class TableListAdapter extends BaseAdapter {
    final beta2025_salas screen;
    private Context context;

    @Override
    public int getCount() {
        // The count follows mesasData.length, so replacing that array changes the row count the
        // next time the list is refreshed.
        return screen.mesasData.length;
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
        // While updates are paused a recycled view is returned untouched, so rows may show old
        // data.
        if (!screen.isTouching || convertView == null) {
            ReportViewHolder holder = null;
            // where records the last step reached, so the log line shows how far the first try
            // block got; for example, "3" means the holder was created but the view not yet
            // tagged.
            String where = "2";
            try {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.filasmesas, null);
                    if (convertView instanceof ViewGroup) {
                        AppUtils.styleTree((ViewGroup) convertView, true);
                    }
                    // Kept separate so a half-built holder is never used below
                    ReportViewHolder newHolder = new ReportViewHolder(this);
                    where = "3";
                    newHolder.nameLabel = (TextView) convertView.findViewById(R.id.id);
                    newHolder.dateLabel = (TextView) convertView.findViewById(R.id.nombre);
                    newHolder.totalLabel = (TextView) convertView.findViewById(R.id.estado);
                    // Both labels get the shared font size plus 5.
                    newHolder.dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 5.0f);
                    newHolder.totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 5.0f);
                    where = "4";
                    convertView.setTag(newHolder);
                    where = "5";
                } else {
                    where = "6";
                }
                // Reused views reach this point with the holder stored when they were inflated.
                holder = (ReportViewHolder) convertView.getTag();
                where = "7";
                // Column 7: "1" shows OCUPADA and "2" shows OKUPADA; any other value hides the
                // label.
                if (screen.mesasData[position][7] == "1") {
                    holder.totalLabel.setVisibility(View.VISIBLE);
                    holder.totalLabel.setText("OCUPADA");
                    where = "8";
                } else if (screen.mesasData[position][7] != "2") {
                    holder.totalLabel.setVisibility(View.GONE);
                    where = "9";
                } else {
                    holder.totalLabel.setVisibility(View.VISIBLE);
                    holder.totalLabel.setText("OKUPADA");
                    where = "8";
                }
                // The color is reapplied on every bind, reading the current mainTextColor
                // parameter.
                holder.dateLabel.setTextColor(AppParamDefinitions.mainTextColor.getInt());
            } catch (Exception e) {
                Logger2.log("dcd " + where + " " + position + " " + e.toString());
            }
            // A separate try means a failure in the state label is still followed by setting the
            // name and date texts. If the holder was never obtained, holder is null and this block
            // only logs.
            try {
                holder.nameLabel.setText(screen.mesasData[position][0]);
                holder.dateLabel.setText(screen.mesasData[position][1]);
            } catch (Exception ex) {
                Logger2.log("ERROR FRss: " + ex.toString());
            }
        }
        return convertView;
    }

    public TableListAdapter(beta2025_salas screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

}
