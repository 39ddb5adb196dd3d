/*
 * Adapts owner.colorRows to a list with one row per entry, labelling each row with the entry's
 * second column. Rows are inflated once and reused through a CheckableRowHolder2 stored in the
 * view's tag, and each row's checkbox is hidden. The row at owner.selectedColor is drawn green and
 * the others in the configured list text color.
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
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FractionListAdapter extends BaseAdapter {
    final TallasColoresDialog owner;
    private Context context;

    public FractionListAdapter(TallasColoresDialog owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    /**
     * Reads the owner's array on each call, so the count follows whatever colorRows currently
     * holds.
     */
    public int getCount() {
        return owner.colorRows.length;
    }

    /**
     * Items are identified only by position; callers look up owner.colorRows themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Step marker updated as the row is built, so the log line shows how far getView got when
        // an exception occurred.
        String what = "1";
        try {
            if (v == null) {
                what = "2";
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(R.layout.filas_fracciones_at, null);

                CheckableRowHolder2 mholder = new CheckableRowHolder2(FractionListAdapter.this);
                what = "3";
                mholder.label = (TextView)v.findViewById(R.id.nombre);
                mholder.checkBox = (CheckBox)v.findViewById(R.id.CheckBox01);

                // The position tag is set only when the row is first inflated; a recycled row
                // keeps the tag from its first position.
                mholder.checkBox.setTag(position);
                mholder.checkBox.setVisibility(View.GONE);

                View _lbl = v.findViewById(R.id.nombre);
                if (_lbl instanceof TextView) {
                    ((TextView)_lbl).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(ScreenMetrics.baseFontSize * 1.1428571428571428d));
                }

                what = "4";
                v.setTag(mholder);
                what = "5";
            }

            CheckableRowHolder2 cholder = (CheckableRowHolder2) v.getTag();
            cholder.label.setText(owner.colorRows[position][1]);
            // The selected row returns early so it keeps green. Every other row must reset its
            // color below, or a recycled view that was once selected would stay green.
            if (position == owner.selectedColor){
                cholder.label.setTextColor(Color.GREEN);
                return(v);
            }

            cholder.label.setTextColor(AppParamDefinitions.listTextColor.getInt());
        } catch (Exception ex) {
            // Any exception is logged with the step marker and position, and the view as built so
            // far is still returned.
            Logger2.log("kjdcd " + what + " " + position + " " + ex.toString());
        }
        return(v);
    }
}
