/*
 * Leaves MultiTicketPaymentDialog with status "SALIR", except while the static paymentInProgress
 * flag is set, when the click is ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MultiTicketPaymentDialog activity;

    ExitClickListener(MultiTicketPaymentDialog multiTicketPaymentDialog) {
        this.activity = multiTicketPaymentDialog;
    }

    public void onClick(View v) {
        if (MultiTicketPaymentDialog.paymentInProgress) {
            return;
        }
        activity.finishWithStatus("SALIR");
    }
}
