package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class NfcAssignClickListener implements View.OnClickListener {
    final operarios operatorsScreen;

    NfcAssignClickListener(operarios operarios) {
        super();
        operatorsScreen = operarios;
    }

    @Override
    public void onClick(View view) {
        // The click only asks for confirmation, warning that the previous NFC assignment will be
        // lost.
        operatorsScreen.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), "ASIGNAR NFC PERDIENDO LA ASIGNACIÓN ANTERIOR?");
    }
}
