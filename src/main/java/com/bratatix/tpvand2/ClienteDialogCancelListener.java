/*
 * Dialog button handler that simply cancels the dialog it is attached to, whichever button was
 * pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ClienteDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final cliente cliente;

    ClienteDialogCancelListener(cliente _cl) {
        cliente = _cl;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
