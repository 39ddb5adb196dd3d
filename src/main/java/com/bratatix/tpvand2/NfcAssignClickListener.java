/*
 * Asks for confirmation before an NFC tag is reassigned, on whichever screen built the listener.
 * Each constructor sets one target and leaves the other null; a mesas owner is checked first,
 * otherwise the operarios screen gets the prompt.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class NfcAssignClickListener implements View.OnClickListener {
    final operarios operatorsScreen;
    final mesas owner;

    NfcAssignClickListener(operarios operarios) {
        super();
        operatorsScreen = operarios;
        owner = null;
    }

    NfcAssignClickListener(mesas owner) {
        this.owner = owner;
        operatorsScreen = null;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            // The title is read through pendientes.instance, so that activity must exist when the
            // click happens.
            owner.showConfirm(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), "ASIGNAR NFC PERDIENDO LA ASIGNACI\u00d3N ANTERIOR?");
            return;
        }
        operatorsScreen.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), "ASIGNAR NFC PERDIENDO LA ASIGNACIÓN ANTERIOR?");
    }
}
