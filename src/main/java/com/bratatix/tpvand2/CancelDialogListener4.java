/*
 * Cancels the dialog that was clicked; onClick does not use the stored importar_excel owner.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener4 implements android.content.DialogInterface.OnClickListener {
    final importar_excel owner;

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    CancelDialogListener4(importar_excel excel) {
        super();
        owner = excel;
    }
}
