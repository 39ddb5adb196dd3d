/*
 * A click listener that forwards each click to invitador.editarinsertardescripcionproducto and
 * ignores the clicked view.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvitadorClickListener implements View.OnClickListener {
    final invitador invitador;

    InvitadorClickListener(invitador invitador2) {
        this.invitador = invitador2;
    }

    public void onClick(View view) {
        this.invitador.editarinsertardescripcionproducto();
    }
}
