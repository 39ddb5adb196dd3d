/*
 * Click handler that opens the invitadores activity for a result with request code 1. It does so
 * only when Database.checkAccess grants "ADMIN" on the opciones screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenInvitadoresListener implements View.OnClickListener {

    final opciones opciones;

    OpenInvitadoresListener(final opciones opciones) {
        this.opciones = opciones;
    }

    @Override
    public void onClick(final View view) {
        if (Database.checkAccess(opciones, "ADMIN")) {
            final Intent intent = new Intent(opciones, invitadores.class);
            opciones.startActivityForResult(intent, 1);
        }
    }

}
