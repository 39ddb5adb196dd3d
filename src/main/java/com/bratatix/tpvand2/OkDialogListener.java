/*
 * Dialog button handler that does nothing itself, so a press has only the dialog's own effect.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {
    final informe_pte_cobro owner;

    OkDialogListener(informe_pte_cobro owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
