/*
 * Binds the rooms list from the static pendientes.salasRows table, column 0 to the id label and
 * column 1 to the name label. A view is inflated from filas_salas only when none is recycled, with
 * its views cached in a FilaHolder tag. Binding is split into three try blocks so a failure in one
 * is logged and the next still runs; if the holder could not be obtained, the later blocks fail
 * and are logged too, and the view is still returned.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.Logger2;


import com.bratatix.winex_pda3.R;

public class RoomAdapter extends BaseAdapter {
    private final Context context;
    final pendientes owner;

    public RoomAdapter(pendientes pVar, Context context) {
        this.owner = pVar;
        this.context = context;
    }

    public int getCount() {
        return pendientes.salasRows.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        FilaHolder filaHolder = null;
        String str = "1";
        try {
            if (view == null) {
                str = "2";
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it.
                view = LayoutInflater.from(this.context).inflate(R.layout.filas_salas, viewGroup, false);
                FilaHolder newHolder = new FilaHolder(this);
                str = "3";
                newHolder.image = (ImageView) view.findViewById(R.id.ImageView01);
                newHolder.label1 = (TextView) view.findViewById(R.id.id);
                newHolder.label2 = (TextView) view.findViewById(R.id.nombre);
                // The name is drawn at 8/7 of the base size, e.g. baseTextSize
                // 14 gives 16 px.
                newHolder.label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 1.1428571428571428));
                str = "4";
                view.setTag(newHolder);
                str = "5";
            } else {
                str = "6";
            }
            filaHolder = (FilaHolder) view.getTag();
        } catch (Exception e) {
            Logger2.error("Error cargando salas para adapter", e);
            Logger2.log("dxdSalas " + str + " " + i + " " + e.toString());
        }
        try {
            filaHolder.label1.setText(pendientes.salasRows[i][0]);
            filaHolder.label2.setText(pendientes.salasRows[i][1]);
            filaHolder.label2.setTextColor(AppParamDefinitions.listTextColor.getInt());
        } catch (Exception e) {
            Logger2.log("ERROR FRss: " + e.toString(), 0);
        }
        try {
            // The image shows only for a row whose column 0 is "0" after zeroIfEmpty and is hidden
            // for every other row, which also resets recycled views.
            if (AppUtils.zeroIfEmpty(pendientes.salasRows[i][0]).equals("0")) {
                filaHolder.image.setVisibility(View.VISIBLE);
            } else {
                filaHolder.image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.log("ERROR 4343: " + e.toString());
        }
        return view;
    }
}
