/*
 * Item-click handler bound to the informe_descuentos screen; tapping a row runs no code, so rows
 * trigger no action.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeDescuentosItemListener implements AdapterView.OnItemClickListener {
    final informe_descuentos informe;

    InformeDescuentosItemListener(informe_descuentos informe) {
        this.informe = informe;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
