package com.bratatix.tpvand2.utilidades_apk;

import android.widget.EditText;

import com.bratatix.winex_pda3.R;

class MovePuntoVentaTask implements Runnable {

    final PuntoVentaDialog owner;

    @Override
    public void run() {
        // Reads the old and new numbers from the activity's fields. Empty or non-numeric text
        // makes Integer.parseInt throw, and nothing here catches it.
        corregir_puntoventa_fampuestos.moveFamilies(owner.activity, Integer.parseInt(((EditText) owner.activity.findViewById(R.id.ET_NUM_PUNTOVENTA_ANTIGUO)).getText().toString().trim()), Integer.parseInt(((EditText) owner.activity.findViewById(R.id.ET_NUM_PUNTOVENTA_NUEVO)).getText().toString().trim()));
    }

    MovePuntoVentaTask(final PuntoVentaDialog owner) {
        this.owner = owner;
    }
}
