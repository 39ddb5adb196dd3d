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
 * Row adapter over owner.articulos; rows come from owner.articuloCount, so that count must not
 * exceed the array length.
 */
public class FraccionesAdapter extends BaseAdapter {
    final lista owner;
    private Context context;

    public FraccionesAdapter(lista lista, Context context2) {
        this.owner = lista;
        this.context = context2;
    }

    public int getCount() {
        return this.owner.articuloCount;
    }

    /**
     * Items are not exposed; the position serves as id.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        FilaHolder2 filaHolder2;
        // step marker reported in the error log
        String str = "1";
        FilaHolder2 filaHolder22;
        View view2 = null;
        View view3 = view;
        try {
            // Recycled rows reuse the FilaHolder2 in their tag; new rows are inflated, colored and
            // tagged.
            if (view3 == null) {
                str = "2";
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.filas_fracciones_at, null);
                view2 = inflate;
                if (inflate instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) inflate, true, Database.colorTextGray, Database.colorWhite);
                    view2 = inflate;
                }
                filaHolder2 = new FilaHolder2(this);
                str = "3";
                filaHolder2.label = (TextView) view2.findViewById(R.id.nombre);
                filaHolder2.checkBox = (CheckBox) view2.findViewById(R.id.CheckBox01);
                filaHolder2.checkBox.setTag(Integer.valueOf(i));
                str = "4";
                view2.setTag(filaHolder2);
                str = "5";
                filaHolder22 = filaHolder2;
            } else {
                str = "1";
                view2 = view3;
                filaHolder22 = (FilaHolder2) view2.getTag();
            }
            str = "7";
            view3 = view2;
            filaHolder22.label.setText(this.owner.articulos[i][1]);
            // The listener is replaced before setChecked, so a state change here reaches the
            // listener for row i, not the recycled row's.
            filaHolder22.checkBox.setOnCheckedChangeListener(new CheckedStateListener(this, i));
            try {
                // Column 2 is the checked flag: only "1" checks the box; null or other values
                // clear it.
                if (this.owner.articulos[i][2] == null) {
                    filaHolder22.checkBox.setChecked(false);
                    view3 = view2;
                } else if (this.owner.articulos[i][2].equals("1")) {
                    filaHolder22.checkBox.setChecked(true);
                    view3 = view2;
                } else {
                    filaHolder22.checkBox.setChecked(false);
                    view3 = view2;
                }
            } catch (Exception e) {
                view3 = view2;
                Logger2.log("ERROR JFR: uno" + i + " " + e.toString());
            }
        } catch (Exception e2) {
            view3 = view2;
            Logger2.log("Jdcd " + str + " " + i + " " + e2.toString());
        }
        return view3;
    }
}
