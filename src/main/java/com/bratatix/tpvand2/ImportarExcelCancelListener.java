/*
 * Dialog button handler for the importar_excel screen. It cancels the dialog whatever button index
 * it receives.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ImportarExcelCancelListener implements DialogInterface.OnClickListener {
    final importar_excel owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    ImportarExcelCancelListener(importar_excel owner) {
        this.owner = owner;
    }
}
