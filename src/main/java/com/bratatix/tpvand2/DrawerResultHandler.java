/*
 * Receives the cash drawer outcome and either completes the sale or clears the pending-amount
 * flag.
 */
package com.bratatix.tpvand2;

import com.bratatix.cajonaut.error.DrawerError;

import app.migration.DrawerCallback;

class DrawerResultHandler implements DrawerCallback {

    final pendientes owner;
    final String importe;
    final boolean promo;
    final int position;

    DrawerResultHandler(pendientes owner, String importe, boolean promo, int position) {
        this.owner = owner;
        this.importe = importe;
        this.promo = promo;
        this.position = position;
    }


    @Override
    public void onResult(boolean result, double changeAmount, DrawerError drawerError) {
        // On success, the stored amount, promo flag and position are passed to sendTicket together
        // with the change amount the drawer reported. On failure, drawerError is not inspected and
        // only amountPending is reset, which also lets the reader loop in StateHolder resume
        // handling scans.
        if (result) {

            owner.sendTicket(importe,
                    promo,
                    position,
                    changeAmount);

        } else {
            pendientes.amountPending = false;
        }
    }
}
