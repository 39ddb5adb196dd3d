/*
 * Asks for confirmation before a delete on the sala screen. The dialog title and message are
 * string resources read through pendientes.instance, which must already exist when the click
 * happens.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeleteButtonListener implements View.OnClickListener {
    final sala salaActivity;

    DeleteButtonListener(sala salaActivity) {
        this.salaActivity = salaActivity;
    }

    @Override
    public void onClick(View v) {salaActivity.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
            pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));}
}
