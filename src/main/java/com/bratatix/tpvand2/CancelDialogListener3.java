/*
 * Dialog button handler that just cancels the dialog that was clicked and changes nothing else.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final config configScreen;

    CancelDialogListener3(config configVar) {
        this.configScreen = configVar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
