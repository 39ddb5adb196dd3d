package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Calcular button: lists the sales of the chosen puestos and range. With chkEliminar checked the
 * same run also shifts NUMERO, so it asks first like Lanzar.
 */
class CalcularClickListener implements View.OnClickListener {
    final corregir_numeros owner;

    CalcularClickListener(corregir_numeros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.chkEliminar.isChecked()) {
            owner.confirmChanges("", "");
            return;
        }
        owner.executeCorrection(true);
        ((BaseAdapter) owner.list_cuentas.getAdapter()).notifyDataSetChanged();
    }
}
