/*
 * DialogListener for MoreOptionsDialog. A confirmation closes the dialog, and onDismiss is empty,
 * so a plain dismissal triggers nothing more.
 */
package com.bratatix.tpvand2;

import app.dialogs2.DialogListener;

class DialogDismissListener3 implements DialogListener {
    final MoreOptionsDialog owner;

    DialogDismissListener3(MoreOptionsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirmed() {
        this.owner.dismiss();
    }
}
