/*
 * Dialog button listener that cancels the dialog whose button was pressed, whichever button it
 * was.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final beta2025_salas salas;

    CancelDialogListener(beta2025_salas salas) {
        this.salas = salas;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
