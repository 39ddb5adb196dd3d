/*
 * Confirms the ticket-cancel dialog by sending result "2", the user checkbox state and the
 * rectificativa code to the dialog's listener, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AnularTicketConfirmListener implements View.OnClickListener {
    final AnularTicketDialog dialog;
    AnularTicketConfirmListener(AnularTicketDialog outer) {
        this.dialog = outer;
    }
    @Override
    public void onClick(View v) {
        try {
            // If onResult throws, dismiss is skipped and the dialog stays open.
            this.dialog.listener.onResult("2", this.dialog.userCheckBox.isChecked(), this.dialog.getRectificativaCode());
            this.dialog.dismiss();
        } catch (Exception e) {
            e.toString();
        }
    }
}
