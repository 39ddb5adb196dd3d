/*
 * Deletes the current client through borrarCliente when the dialog button is pressed, whatever the
 * value of the pressed button's index.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ClienteDialogListener implements DialogInterface.OnClickListener {
    final cliente owner;

    ClienteDialogListener(cliente owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.borrarCliente();
    }
}
