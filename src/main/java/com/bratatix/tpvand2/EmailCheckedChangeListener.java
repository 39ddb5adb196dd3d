package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Checking "send invoice by email" asks for the address; unchecking stops the sending.
 */
class EmailCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MultiTicketPaymentDialog owner;

    EmailCheckedChangeListener(MultiTicketPaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            owner.editCustomerEmail();
        } else {
            owner.sendEmailFlag = false;
        }
    }
}
