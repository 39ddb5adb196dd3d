/*
 * Asks for confirmation before a delete on the invitadores screen. The dialog title and message
 * are string resources read through pendientes.instance, which must already exist when the click
 * happens.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class InvitadoresDeleteListener implements View.OnClickListener {
    final invitadores screen;

    InvitadoresDeleteListener(invitadores screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {screen.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
            pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));}
}
