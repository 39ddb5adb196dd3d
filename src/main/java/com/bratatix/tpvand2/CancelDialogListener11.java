/*
 * Dialog button handler that only cancels the dialog that was clicked, whatever button index it
 * receives.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogListener11 implements DialogInterface.OnClickListener {
    final tallas owner;

    CancelDialogListener11(tallas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
