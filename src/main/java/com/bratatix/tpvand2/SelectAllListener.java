package com.bratatix.tpvand2;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

    final lista lista;

    SelectAllListener(final lista lista) {
        this.lista = lista;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Column 13 of every row becomes "1" when checked and "0" when unchecked. An empty asignadas
        // array only redraws.
        for (int i = 0; i < lista.asignadas.length; ++i) {
            if (!b) {
                lista.asignadas[i][13] = "0";
            } else {
                lista.asignadas[i][13] = "1";
            }
        }
        ((BaseAdapter) lista.lvAsignadas.getAdapter()).notifyDataSetChanged();
    }

}
