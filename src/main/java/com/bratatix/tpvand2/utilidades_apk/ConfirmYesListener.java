package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

/**
 * SI of corregir_numeros.confirmChanges: runs the correction (the shift of NUMERO when chkEliminar
 * is checked) and reloads the list.
 */
class ConfirmYesListener implements DialogInterface.OnClickListener {
    final corregir_numeros owner;

    ConfirmYesListener(corregir_numeros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.executeCorrection(false);
        ((BaseAdapter) owner.list_cuentas.getAdapter()).notifyDataSetChanged();
    }
}
