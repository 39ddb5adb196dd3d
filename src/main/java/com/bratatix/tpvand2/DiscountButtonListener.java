/*
 * Handles the discount button. In config mode it passes the button to the owner for configuration.
 * Otherwise it requires the DCTO TOTAL access right and a ticket status check that doesn't block,
 * then either opens the discount dialog or applies a discount directly.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Intent;
import android.view.View;

class DiscountButtonListener implements View.OnClickListener {
    final pendientes owner;

    DiscountButtonListener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isConfigMode()) {
            owner.configureButton(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        boolean canUse = pendientes.db.checkAccess(owner, "DCTO TOTAL");
        if (!canUse) {
            return;
        }
        boolean blocked = pendientes.checkTicketStatus(pendientes.currentTicket, !AppParamDefinitions.noAccountLocks.isEditable(), true, true, false, false, null);
        if (blocked) {
            return;
        }
        // The dialog (request code 400) opens only when discounts are enabled and zeroIfEmpty of
        // the total field's text is "0". Otherwise the discount code is cleared and applyDiscount
        // runs.
        if (pendientes.discountsEnabled && AppUtils.zeroIfEmpty(pendientes.totalField.getText().toString()).equals("0")) {
            Intent intent = new Intent(owner, dialog_descuentos.class);
            owner.startActivityForResult(intent, 400);
            return;
        }
        pendientes.discountCode = "";
        owner.applyDiscount();
    }
}
