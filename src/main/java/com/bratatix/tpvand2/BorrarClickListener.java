/*
 * Click handler that asks the owning tallas screen to show a confirmation dialog, with title and
 * message text taken from string resources through pendientes.instance.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

/**
 * Borrar llama a la rutina showConfirmDialog.
 */
class BorrarClickListener implements View.OnClickListener {
    final tallas owner;

    BorrarClickListener(tallas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
                pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }
}
