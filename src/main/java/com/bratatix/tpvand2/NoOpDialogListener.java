/*
 * Dialog button handler with an empty body; a press has no effect beyond what the dialog itself
 * does.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final importar_excel screen;

    NoOpDialogListener(importar_excel screen) {
        this.screen = screen;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
