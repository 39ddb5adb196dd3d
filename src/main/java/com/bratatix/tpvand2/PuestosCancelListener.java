/*
 * Dialog button handler for the puestos screen that cancels the dialog and changes nothing else.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class PuestosCancelListener implements DialogInterface.OnClickListener {
    final puestos puestos;

    PuestosCancelListener(puestos puestos) {
        this.puestos = puestos;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
