/*
 * Click handler that passes every click on its view to seleccionarMesaDestino on the
 * traspasos_cuentas screen it holds.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TransferAccountsClickListener2 implements View.OnClickListener {
    final traspasos_cuentas traspasosScreen;

    TransferAccountsClickListener2(traspasos_cuentas traspasosVar) {
        this.traspasosScreen = traspasosVar;
    }

    @Override
    public void onClick(View view) {
        this.traspasosScreen.seleccionarMesaDestino();
    }
}
