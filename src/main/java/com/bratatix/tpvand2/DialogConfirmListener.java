/*
 * Sends code "3", the user checkbox state and the rectificativa code to the AnularTicketDialog's
 * listener, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirmListener implements android.view.View.OnClickListener {
    final AnularTicketDialog dialog;

    @Override
    public void onClick(View v) {
        // If the listener or getRectificativaCode throws, dismiss is skipped and the dialog stays
        // open.
        try {
            this.dialog.listener.onResult("3", this.dialog.userCheckBox.isChecked(), this.dialog.getRectificativaCode());
            this.dialog.dismiss();
        } catch (Exception e) {
            e.toString();
        }
    }

    DialogConfirmListener(AnularTicketDialog anularTicketDialog) {
        this.dialog = anularTicketDialog;
    }
}
