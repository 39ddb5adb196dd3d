/*
 * Click handler that asks the beta2025_salas activity to show its delete confirmation, using the
 * confirm-title and delete-question strings.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeleteClickListener2 implements View.OnClickListener {
    final beta2025_salas owner;

    @Override
    public void onClick(View v) {
        // Both strings are read through the static pendientes.instance, which must be non-null
        // when this click fires.
        this.owner.mostrarConfirmacion(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
                pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    DeleteClickListener2(beta2025_salas activity) {
        this.owner = activity;
    }
}
