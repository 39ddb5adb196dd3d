/*
 * Lists the colour rows of articulos_tallas_colores. filas_colores sets the row count, and
 * arr_colores supplies column 1 as the label and column 2 as the checked flag, where only "1"
 * means checked. Rows are inflated once with a CheckRowHolder and rebound on reuse. Each bind sets
 * the text colours from listTextColor and installs a new ChecklistCheckedListener for the position
 * before the checkbox state is applied. An exception is logged with a step marker, and the row is
 * returned as far as it got.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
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
 * An adapter to display a text label next to a checkbox (with tracked checkbox state)
 * for use in a {@link android.widget.ListView}.
 */
public class TallasColoresAdapter extends BaseAdapter {

    final articulos_tallas_colores articulosTallasColores;
    private Context context;

    public TallasColoresAdapter(articulos_tallas_colores articulosTallasColores, Context context) {
        this.articulosTallasColores=articulosTallasColores;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must not exceed the number of rows in arr_colores; otherwise binding throws and the row
        // is logged and returned unfilled.
        return articulosTallasColores.filas_colores;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; callers index arr_colores by position.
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
        CheckRowHolder holder;

        // Step marker for the log: 2 while inflating, 3 and 4 during view lookup, 5 after tagging,
        // 7 while binding.
        String cap= "1";

        try {
            if (convertView == null) {
                cap="2";
                // Inflate the custom row layout from your XML.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_fracciones_at, null);

                // create a new "Holder" with subviews
                holder = new CheckRowHolder(this);
                cap="3";
                holder.label = (TextView) convertView.findViewById(R.id.nombre);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                // This tag holds the position from inflation time and is not rewritten when the
                // row is recycled.
                holder.checkBox.setTag(position);
                cap="4";

                // Looks the label up a second time by id. Its size becomes pendientes.baseTextSize
                // plus 8 px, set only on inflation.
                View nombre1 = convertView.findViewById(R.id.nombre);
                if (nombre1 instanceof TextView) {
                    ((TextView)nombre1).setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + (8f));

                }

                // Hang onto this holder for future recyclage
                convertView.setTag(holder);
                cap="5";
            } else {
                // Get the existing "Holder" for this view
                holder = (CheckRowHolder) convertView.getTag();
            }

            cap="7";
            holder.label.setText(articulosTallasColores.arr_colores[position][1]);

            // Colours are reapplied on every bind, so recycled rows follow the current
            // listTextColor.
            holder.label.setTextColor(AppParamDefinitions.listTextColor.getInt());
            holder.checkBox.setTextColor(AppParamDefinitions.listTextColor.getInt());

            // A new listener is installed per bind and set before setChecked below, so a change of
            // checked state there is delivered with this position.
            holder.checkBox.setOnCheckedChangeListener(
                    new ChecklistCheckedListener(this, position));
        }
        catch (Exception e){
        Logger2.log("gdcd "+cap+" "+ position + " "+ e.toString());
            return convertView;
    }




        // Kept in its own try block, so a failure here is logged separately after the label has
        // already been set.
        try
        {
            if(articulosTallasColores.arr_colores[position][2]!=null)
            {
                if(articulosTallasColores.arr_colores[position][2].equals("1"))
                {
                    holder.checkBox.setChecked(true);
                }
                else
                {
                    holder.checkBox.setChecked(false);
                }
            }
            else
            {holder.checkBox.setChecked(false);}
        }
        catch (Exception e)
        {
            Logger2.log("ERROR JFR: uno" + position + " "+ e.toString());
            return convertView;
        }
        return convertView;
    }




}
