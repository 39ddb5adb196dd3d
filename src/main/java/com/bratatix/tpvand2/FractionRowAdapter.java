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

/**
 * Lists owner.tallaRows, showing column 1 of each row and marking selectedIndex in green.
 */
public class FractionRowAdapter extends BaseAdapter {

    final TallasColoresDialog owner;

    public FractionRowAdapter(TallasColoresDialog dialog, Context context) {

        this.owner = dialog;
        this.context = context;
    }

    @Override
    public int getCount() {

        return owner.tallaRows.length;
    }

    @Override
    public Object getItem(int position) {

        // Items are identified by position only; the row data stays in owner.tallaRows.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckableRowHolder3 viewHolder = null;
        // progress marker written to the error log
        byte previousFontSize = 1;
        View view = convertView;
        try {

            if (view == null) {

                previousFontSize = 2;
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.filas_fracciones_at, null);
                viewHolder = new CheckableRowHolder3(this);
                // The checkbox is hidden and tagged with a position only at inflation,
                // so a recycled row keeps its first position as the tag.
                previousFontSize = 3;
                viewHolder.label = (TextView) view.findViewById(R.id.nombre);
                viewHolder.checkBox = (CheckBox) view.findViewById(
                        R.id.CheckBox01);
                viewHolder.checkBox.setTag(
                        Integer.valueOf(position));
                viewHolder.checkBox.setVisibility(View.GONE);
                View nameView = view.findViewById(
                        R.id.nombre);

                // Text is 8/7 of titleTextSize in pixels. For example, 28 px becomes 32 px.
                if (nameView instanceof TextView) {
                    ((TextView) nameView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float) (ScreenMetrics.baseFontSize
                                    * 1.1428571428571428D)
                    );
                }

                previousFontSize = 4;
                view.setTag(viewHolder);
                previousFontSize = 5;
            }


            viewHolder = (CheckableRowHolder3) view.getTag();

            viewHolder.label.setText(owner.tallaRows[position][1]);
            previousFontSize = 7;

            if (position == owner.selectedTalla) {
                // Green marks the selected row.
                viewHolder.label.setTextColor(Color.GREEN);
            } else {
                viewHolder.label.setTextColor(
                        AppParamDefinitions.listTextColor.getInt());
            }

            return view;
        } catch (Exception exception) {

            // Any failure, such as a position beyond owner.tallaRows, is logged with the marker and
            // position. Whatever view exists at that point is returned.
            Logger2.log(
                    "kjdcd " + previousFontSize + " " + position + " " + exception.toString());
            return view;
        }
    }

    private Context context;
}
