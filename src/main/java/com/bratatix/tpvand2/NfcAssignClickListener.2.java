package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class NfcAssignClickListener implements View.OnClickListener {
    final mesas owner;
    NfcAssignClickListener(mesas owner) {
        this.owner = owner;
    }
    /**
     * Asks for confirmation because assigning NFC discards the previous assignment.
     */
    public void onClick(View v) {
        owner.showConfirm(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), "ASIGNAR NFC PERDIENDO LA ASIGNACI\u00d3N ANTERIOR?");
    }
}
