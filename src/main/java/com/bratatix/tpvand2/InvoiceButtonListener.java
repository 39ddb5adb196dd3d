package com.bratatix.tpvand2;

import android.view.View;

/**
 * Invoice button
 *
 */
class InvoiceButtonListener implements View.OnClickListener {

    final facturascompletas owner;

    InvoiceButtonListener(facturascompletas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The user action is recorded before any check, so it is noted even when no invoice is
        // selected.
        pendientes.registerUserAction();
        // A selectedFacturaId of "0" means nothing is selected, and a notice is shown. Otherwise
        // column 1 of the first linked row is passed to writeToFile with false.
        if (owner.selectedFacturaId
                .equals("0")) {
            AppUtils.showMessage(
                    "AVISO",
                    "DEBE SELECCIONAR UNA FACTURA");
        } else {
            AppUtils.writeToFile(
                    facturascompletas.linkedRows[0][1],
                    false);
        }

    }
}
