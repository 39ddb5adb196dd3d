/*
 * Cancel button handler for a v5_cierrecaja dialog: it cancels the dialog and sets the owner's
 * confirmado flag back to false.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CierreCajaCancelListener implements DialogInterface.OnClickListener {
    final v5_cierrecaja owner;
    CierreCajaCancelListener(v5_cierrecaja owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        owner.confirmado=false;
    }
}
