/*
 * Dialog button listener that only cancels the dialog; onClick does not use the stored config
 * reference.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener6 implements DialogInterface.OnClickListener {
    final config este;

    CancelDialogListener6(config este) {
        this.este = este;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
