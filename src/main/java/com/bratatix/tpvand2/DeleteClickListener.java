/*
 * Asks the proveedor owner to confirm a delete. The title and message text come from resources
 * through pendientes.instance, which must already be set.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeleteClickListener implements View.OnClickListener {
    final proveedor owner;

    @Override
    public void onClick(View v) {
        owner.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    DeleteClickListener(proveedor owner) {
        this.owner = owner;
    }
}
