/*
 * Positive-button handler for a confirmation dialog. On confirm it runs the imports selected on
 * the importar_excel screen; the dialog and button index are ignored.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfirmYesListener2 implements DialogInterface.OnClickListener {
    final importar_excel dialog;

    ConfirmYesListener2(importar_excel layout) {
        this.dialog = layout;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.runSelectedImports();

    }
}
