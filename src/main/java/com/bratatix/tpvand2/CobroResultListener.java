/*
 * Receives the result of a payment print and marks the given account entry as charged on the
 * owning client screen; the payment method, amounts and change are not used.
 */
package com.bratatix.tpvand2;

import app.backup.PrintResultListener;
import app.model.AccountEntry;
import app.model.PaymentMethod;

class CobroResultListener implements PrintResultListener {
	final cliente owner;

	@Override
	public void onResult(AccountEntry entry, PaymentMethod paymentMethod, int method, String paymentType, double paymentAmount, double changeAmount) {
		owner.marcarCuentaCobrada(entry);
	}

	CobroResultListener(cliente owner) {
		this.owner = owner;
	}
}
