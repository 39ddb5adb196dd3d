package com.bratatix.tpvand2;

import android.view.View;

import app.model.PaymentMethod;

/**
 * Binds one PaymentMethod to a button of MultiTicketPaymentDialog. A click hands that method to
 * processPaymentMethod with both flag arguments false, so each method's button needs its own
 * instance.
 */
class ConfirmActionListener2 implements View.OnClickListener {
    final MultiTicketPaymentDialog dialog;
    final PaymentMethod owner;

    ConfirmActionListener2(MultiTicketPaymentDialog dialog, PaymentMethod paymentMethod) {
        this.dialog = dialog;
        this.owner = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        this.dialog.processPaymentMethod(this.owner, false, false);
    }
}
