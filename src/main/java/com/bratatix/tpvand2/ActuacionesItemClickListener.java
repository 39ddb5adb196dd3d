/*
 * Handles a tap on a row of the actuaciones report list: it opens the tapped entry using that
 * row's columns 0, 9 and 1, then asks the list adapter to redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ActuacionesItemClickListener implements AdapterView.OnItemClickListener {
    final informe_actuaciones actuaciones;

    ActuacionesItemClickListener(informe_actuaciones actuaciones) {
        this.actuaciones = actuaciones;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The tapped position indexes rows directly, so rows must stay in the same order as the
        // list.
        actuaciones.openActuacion(actuaciones.rows[position][0], actuaciones.rows[position][9],actuaciones.rows[position][1]);
        ((BaseAdapter)actuaciones.listView.getAdapter()).notifyDataSetChanged();

    }
}
