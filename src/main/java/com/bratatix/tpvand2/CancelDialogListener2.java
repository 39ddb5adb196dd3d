/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final fraccion fraccionScreen;

    CancelDialogListener2(fraccion fraccionScreen) {
        this.fraccionScreen = fraccionScreen;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
