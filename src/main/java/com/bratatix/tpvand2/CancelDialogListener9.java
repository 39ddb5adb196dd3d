package com.bratatix.tpvand2;

import android.content.DialogInterface;

/**
 * Cancels the dialog when its button is clicked.
 */
class CancelDialogListener9 implements DialogInterface.OnClickListener {

    final articulos_lista activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener cancels the dialog.
        dialog.cancel();
    }

    CancelDialogListener9(articulos_lista activity) {
        this.activity = activity;
    }
}
