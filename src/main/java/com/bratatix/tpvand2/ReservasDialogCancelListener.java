/*
 * Dialog button handler that simply cancels the dialog it is attached to, whichever button was
 * pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ReservasDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final reservas reservas;

    ReservasDialogCancelListener(reservas r) {
        reservas = r;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
