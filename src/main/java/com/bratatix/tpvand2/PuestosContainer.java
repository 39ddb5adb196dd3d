/*
 * List adapter that shows one row per entry of listas.rows. Columns 2 and 4 of each row fill the
 * two text fields, and the row checkbox is hidden. Row views are recycled through a
 * FilaPuestoHolder tag: only when no view is passed in is a new one inflated, styled and given a
 * holder.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class PuestosContainer extends BaseAdapter {

    private Context context;

    final listas listas;

    public PuestosContainer(final listas listas, final Context context) {
        this.listas = listas;

        this.context = context;
    }

    @Override
    public int getCount() {
        return listas.rows.length;
    }

    @Override
    public Object getItem(final int n) {
        return null;
    }

    @Override
    public long getItemId(final int n) {
        // The position itself serves as the id.
        return n;
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        // Records how far the method got, "uno" or "uno5", for the outer error log.
        String step = "uno";
        try {
            if (inflate == null) {
                inflate = LayoutInflater.from(context).inflate(R.layout.filas_articulos_lista, (ViewGroup) null);
                if (inflate instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) inflate, true, Database.colorTextGray, AppParamDefinitions.listTextColor.getInt());
                }
                final FilaPuestoHolder tag = new FilaPuestoHolder(this);
                tag.firstText = (TextView) inflate.findViewById(R.id.ID);
                tag.secondText = (TextView) inflate.findViewById(R.id.DESCRIPCIO);
                tag.checkBox = (CheckBox) inflate.findViewById(R.id.CheckBox01);
                inflate.setTag(tag);
                // The checkbox tag gets the current position on reuse as well, so it matches the
                // row being shown.
                tag.checkBox.setTag(n);
            } else {
                ((FilaPuestoHolder) inflate.getTag()).checkBox.setTag(n);
            }
            final FilaPuestoHolder holder = (FilaPuestoHolder) inflate.getTag();
            step = "uno5";
            holder.checkBox.setVisibility(View.GONE);
            // A short row or a bad index is caught and logged here. A recycled view then keeps the
            // texts of its previous row.
            try {
                holder.firstText.setText(listas.rows[n][2]);
                holder.secondText.setText(listas.rows[n][4]);
            } catch (Exception ex) {
                Logger2.log("ERROR FR: uno5 " + n + " " + ex.toString());
            }
        } catch (Exception ex) {
            Logger2.log("ERROR 2FR: " + step + " " + n + " " + ex.toString());
        }
        // Errors are logged, not thrown, and whatever view was reached is returned.
        return inflate;
    }
}
