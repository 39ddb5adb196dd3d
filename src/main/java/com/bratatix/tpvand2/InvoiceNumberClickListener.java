/*
 * Saves the invoice of an albcpra screen once an invoice number has been typed. Without one, it
 * shows a message, flags the number as missing and asks for it again.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

class InvoiceNumberClickListener implements View.OnClickListener {
    final albcpra activity;

    @Override
    public void onClick(View view) {
        // busy prevents re-entry: a click that arrives while busy is 1 is ignored, and busy goes
        // back to 0 on both paths.
        if (this.activity.busy == 0) {
            this.activity.busy = 1;
            this.activity.invoiceNumber = this.activity.invoiceNumberField.getText().toString();
            if (this.activity.invoiceNumber.equals("")) {
                Dialogs.showMessage(this.activity.getString(R.string.no_introducido_numero_factura));
                this.activity.invoiceNumberMissing = true;
                this.activity.requestInvoiceNumber();
                this.activity.busy = 0;
            } else {
                this.activity.saveInvoice();
            }
            this.activity.busy = 0;
        }
    }

    InvoiceNumberClickListener(albcpra owner) {
        this.activity = owner;
    }
}
