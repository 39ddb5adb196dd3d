/*
 * Item-click handler bound to the informe_articulos_vendidos screen; tapping a row runs no code,
 * so rows trigger no action.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeArticulosItemListener implements AdapterView.OnItemClickListener {
    final informe_articulos_vendidos informe;

    InformeArticulosItemListener(informe_articulos_vendidos informe) {
        this.informe = informe;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
