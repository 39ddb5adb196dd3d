/*
 * Confirms the payment method chosen in a MultiTicketPaymentDialog by passing it to
 * processPaymentMethod with the flags true and false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmClickListener3 implements View.OnClickListener {
    final MultiTicketPaymentDialog dialog;

    ConfirmClickListener3(MultiTicketPaymentDialog amountScreen) {
        this.dialog = amountScreen;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.currentPaymentMethod != null) {
            this.dialog.processPaymentMethod(this.dialog.currentPaymentMethod, true, false);
            return;
        }
        // A click made before any method is chosen throws IllegalStateException instead of
        // processing a payment.
        throw new IllegalStateException();
    }
}
