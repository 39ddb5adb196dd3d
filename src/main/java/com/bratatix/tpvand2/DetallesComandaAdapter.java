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

/**
 * List adapter over the static detallescomanda.rows, as ColoresAdapter is for colores: column 2
 * the ID, 4 the DETALLE text, 1 the check mark. The row count comes from the owner's rowCount.
 */
public class DetallesComandaAdapter extends BaseAdapter {

    final detallescomanda owner;
    private Context context;

    public DetallesComandaAdapter(detallescomanda owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        try {
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.filas_detallescomanda, (ViewGroup) null);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
            // Replaced on each bind, before setChecked below, so a recycled box reports its
            // current position.
            checkBox.setOnCheckedChangeListener(new ComandaCheckListener(this, position));
            ((TextView) view.findViewById(R.id.ID)).setText(detallescomanda.rows[position][2]);
            ((TextView) view.findViewById(R.id.DETALLE)).setText(detallescomanda.rows[position][4]);
            checkBox.setChecked(detallescomanda.rows[position][4] != null && "1".equals(detallescomanda.rows[position][1]));
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + position + " " + e.toString());
        }
        return view;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        return this.owner.rowCount;
    }
}
