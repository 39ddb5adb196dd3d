/*
 * Lists operators from pendientes.employees, where each row holds the operator id in column 0 and
 * the name in column 1. Each row shows the id and name. The icon is shown only for the operator
 * whose sanitized id is "0", and the name is painted green for the current user. When the current
 * user's row is bound and operatorLabelMode is above zero, that name is also copied into the
 * screen's operatorNameLabel, so the label changes as a side effect of binding that row.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * An adapter to display the operators (id and name) in a {@link android.widget.ListView}.
 */
public class OperariosAdapter extends BaseAdapter {


    final pendientes pendientes;
    private final Context context;

    public OperariosAdapter(pendientes pendientes, Context context) {
        this.pendientes=pendientes;
        this.context = context;

    }

    @Override
    public int getCount() {
        return pendientes.employees.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; callers index employees by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // check if the view already exists

        // if so, no need to inflate and findViewById again!


String cap="1";
        // Stays null if the holder lookup fails. In that case each later try block throws on it
        // and logs instead of binding.
        ItemRowHolder holder = null;

        try {
            if (convertView == null) {
                cap="2";
                // Inflate the custom row layout from your XML.
                convertView = LayoutInflater.from(context).inflate(R.layout.filasoperarios,
                        parent, false);


                // create a new "Holder" with subviews
                ItemRowHolder newHolder = new ItemRowHolder(this);

                cap="3";
                newHolder.icon=(ImageView) convertView.findViewById(R.id.ImageView01);
                newHolder.nameLabel = (TextView) convertView.findViewById(R.id.id);
                newHolder.detailLabel = (TextView) convertView.findViewById(R.id.nombre);

                // 20 / 17.5 is floating-point division because 17.5 is a double, so the name is
                // drawn at about 1.143 times baseFontSize. A base of 35 px gives 40 px.
                newHolder.detailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * (20 / 17.5)));
                cap="4";
                // Hang onto this holder for future recyclage
                convertView.setTag(newHolder);
                cap="5";
            } else {
                // Marks the recycled path in the log.
                cap="6";
            }
            // Get the "Holder" for this view
            holder = (ItemRowHolder) convertView.getTag();

        } catch (Exception e) {
            Logger2.log("dxdOp "+ cap +" "+position+ " "+ e.toString());
        }

        try {
            // Set the operator id and name for the current row.
            holder.nameLabel.setText(pendientes.employees[position][0]);
            holder.detailLabel.setText(pendientes.employees[position][1]);
        } catch (Exception e) {
            Logger2.log("ERROR OPss: " + e.toString(),0);
        }

        try {
            // Visibility is set in both branches because a recycled row keeps whatever state its
            // previous position left.
            if (TpvUtils.sanitize(pendientes.employees[position][0]).equals("0")) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            if (TpvUtils.sanitize(pendientes.employees[position][0]).equals(pendientes.currentUser)) {
                // The colour is likewise set in both branches, so a row recycled from the current
                // user does not stay green.
                holder.detailLabel.setTextColor(Color.GREEN);
                if (pendientes.operatorLabelMode>0){
                    pendientes.operatorNameLabel.setText(pendientes.employees[position][1]);
                }
            } else {
                holder.detailLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
            }

        } catch (Exception e) {
            Logger2.log("ERROR OP4343: " + e.toString());
        }
        return convertView;
    }



}
