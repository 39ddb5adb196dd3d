/*
 * Keeps the puestos rows single-select through column 1, with "1" for checked and "0" otherwise.
 * Checking a row clears every row whose column 0 is not null, marks this position and refreshes
 * the list; unchecking only clears this position, without a refresh.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

/**
 * Listener for puesto checkbox changes
 */
class PuestoCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final PuestosAdapter holder;
    final int position;

    PuestoCheckListener(PuestosAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // selección exclusiva: se desmarcan todos los demás puestos
            for (int i = 0; i < holder.puestosData.rows.length; i++) {
                // Rows with a null in column 0 are left untouched.
                if (!(holder.puestosData.rows[i][0] == null))
                    holder.puestosData.rows[i][1] = "0";
            }
            holder.puestosData.rows[position][1] = "1";
            ((BaseAdapter)holder.puestosData.listView.getAdapter()).notifyDataSetChanged();
        } else {
            holder.puestosData.rows[position][1] = "0";
        }
    }
}
