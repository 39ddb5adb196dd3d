/*
 * Each click calls openClienteDialog on the informe_invitaciones owner, passing five empty strings
 * as its arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvitacionesClickListener implements View.OnClickListener {
    final informe_invitaciones owner;

    InvitacionesClickListener(informe_invitaciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openClienteDialog("", "", "", "", "");
    }
}
