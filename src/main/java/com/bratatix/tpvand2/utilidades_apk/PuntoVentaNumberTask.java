package com.bratatix.tpvand2.utilidades_apk;

import android.widget.EditText;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

class PuntoVentaNumberTask implements Runnable {
    final /* synthetic */ NumPuntoVentaDialog dialog;

    PuntoVentaNumberTask(NumPuntoVentaDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void run() {
        // The trimmed text must be a plain integer. Empty or non-numeric input makes parseInt
        // throw NumberFormatException; then nothing is changed and the user is told.
        final int numero;
        try {
            numero = Integer.parseInt(((EditText) dialog.activity.findViewById(R.id.ET_NUM_PUNTOVENTA)).getText().toString().trim());
        } catch (NumberFormatException e) {
            AppUtils.showMessage("ERROR", "Debe introducir el nuevo numero de punto de venta");
            return;
        }
        cambiar_num_puntoventa.changePuntoVenta(dialog.activity, numero);
    }
}
