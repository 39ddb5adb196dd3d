/*
 * Dialog button handler for the ivas screen that cancels its dialog regardless of which button
 * index was pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class TaxRateDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final ivas owner;

    TaxRateDialogCancelListener(ivas owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
