package com.bratatix.tpvand2;

import android.view.View;

/**
 * "VER COBROS": lists the charges already taken on the account being paid.
 */
class CobrosClickListener implements View.OnClickListener {
    final MultiTicketPaymentDialog owner;

    CobrosClickListener(MultiTicketPaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (MultiTicketPaymentDialog.paymentInProgress) {
            return;
        }
        new CobrosSelector(owner.getContext(), owner, AppUtils.toInt(owner.cuentaId)).show();
    }
}
