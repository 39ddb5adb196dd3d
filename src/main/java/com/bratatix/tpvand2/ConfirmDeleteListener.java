/*
 * On click, asks albcpra to confirm a deletion. Title and message come from string resources read
 * through the static pendientes.instance, which must already be set.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class ConfirmDeleteListener implements View.OnClickListener {
    final albcpra owner;

    ConfirmDeleteListener(albcpra activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.confirmDelete(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }
}
