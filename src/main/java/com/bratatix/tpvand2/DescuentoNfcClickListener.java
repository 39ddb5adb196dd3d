/*
 * Asks for confirmation before assigning an NFC tag on the descuento screen. The title comes from
 * app resources through pendientes.instance, which must be set at click time.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DescuentoNfcClickListener implements View.OnClickListener {
    final descuento descuento;
    DescuentoNfcClickListener(descuento outer) {
        this.descuento = outer;
    }
    @Override
    public void onClick(View v) {
        this.descuento.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), "ASIGNAR NFC PERDIENDO LA ASIGNACIÓN ANTERIOR?");
    }
}
