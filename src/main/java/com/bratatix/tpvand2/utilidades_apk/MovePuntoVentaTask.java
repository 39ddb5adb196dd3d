package com.bratatix.tpvand2.utilidades_apk;

import android.widget.EditText;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

class MovePuntoVentaTask implements Runnable {

    final PuntoVentaDialog owner;

    @Override
    public void run() {
        // Reads the old and new numbers from the activity's fields. Empty or non-numeric text
        // makes Integer.parseInt throw; in that case nothing is moved and the user is told.
        final int antiguo;
        final int nuevo;
        try {
            antiguo = Integer.parseInt(((EditText) owner.activity.findViewById(R.id.ET_NUM_PUNTOVENTA_ANTIGUO)).getText().toString().trim());
            nuevo = Integer.parseInt(((EditText) owner.activity.findViewById(R.id.ET_NUM_PUNTOVENTA_NUEVO)).getText().toString().trim());
        } catch (NumberFormatException e) {
            AppUtils.showMessage("ERROR", "Debe introducir la sala actual y la sala nueva");
            return;
        }
        corregir_puntoventa_fampuestos.moveFamilies(owner.activity, antiguo, nuevo);
    }

    MovePuntoVentaTask(final PuntoVentaDialog owner) {
        this.owner = owner;
    }
}
