/*
 * Click listener that asks the closed-tickets activity to open its client search for an invoice,
 * passing an empty string.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetTicketsClickListener implements View.OnClickListener {

        final ticketscerrados ticketsActivity;

        ResetTicketsClickListener(ticketscerrados ticketsActivity) {
                this.ticketsActivity = ticketsActivity;
        }

        public void onClick(View v) {

                ticketsActivity.openClientSearchForInvoice("");
        }
}
