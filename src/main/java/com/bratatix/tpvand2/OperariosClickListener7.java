/*
 * Opens the operarios_lista screen for a result with request code 1, but only when the access
 * check for "OPERARIOS" passes; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OperariosClickListener7 implements View.OnClickListener {


    final gestion owner;

    OperariosClickListener7(gestion owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if (Database.checkAccess(owner, "OPERARIOS")) {
            Intent i = new Intent(owner, operarios_lista.class);
            owner.startActivityForResult(i, 1);
        }

    }
}
