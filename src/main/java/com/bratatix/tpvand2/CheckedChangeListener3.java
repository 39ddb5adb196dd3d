/*
 * Re-syncs the payment dialog's totals when a checkbox changes, except while a sync is already
 * running.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * The syncingTotals guard keeps this callback from starting a second sync in the middle of one.
 */
class CheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener { final MultiTicketPaymentDialog multiTicketPaymentDialog; @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) { if (!this.multiTicketPaymentDialog.syncingTotals) { this.multiTicketPaymentDialog.syncTotals(); } } CheckedChangeListener3(MultiTicketPaymentDialog multiTicketPaymentDialog) { this.multiTicketPaymentDialog = multiTicketPaymentDialog; } }
