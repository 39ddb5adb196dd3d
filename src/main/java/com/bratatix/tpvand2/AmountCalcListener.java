/*
 * Click handler that fills the payment dialog's charge and delivered fields with the smaller of
 * the pending amount and the negated customer balance. It then runs the pending-collection payment
 * method through the dialog's processPaymentMethod.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.model.PaymentMethod;
import app.pago.PaymentType;

class AmountCalcListener implements android.view.View.OnClickListener {

	final MultiTicketPaymentDialog dialog;

	@Override
	public void onClick(View view) {

		// Looked up before the fields change, and passed to processPaymentMethod with both flags
		// false only after both amounts are set.
		PaymentMethod method = PaymentMethod.findByType(pendientes.paymentMethods, PaymentType.PENDIENTE_COBRO);

		// SE COBRA EL MENOR ENTRE EL PENDIENTE Y EL SALDO DEL CLIENTE
		if (((Double.parseDouble(((dialog.saldoClienteView.getText().toString())).replace(",","."))*-1)) > Double.parseDouble((dialog.pendienteView.getText().toString()).replace(",","."))) {
			// Decimal commas become dots before parsing, so "12,50" reads as 12.5. With balance
			// -30 and pending 20, 20 is charged; with balance -10, 10 is charged; on a tie the
			// else branch gives the same value. Text that does not parse throws
			// NumberFormatException out of onClick.
			dialog.cobrarView.setText(dialog.df.format(Double.parseDouble((dialog.pendienteView.getText().toString()).replace(",","."))));

			MultiTicketPaymentDialog.entregaView.setText(dialog.df.format(Double.parseDouble((dialog.pendienteView.getText().toString()).replace(",","."))));

		} else {

			dialog.cobrarView.setText(dialog.df.format(Double.parseDouble(((dialog.saldoClienteView.getText().toString())).replace(",","."))*-1));

			MultiTicketPaymentDialog.entregaView.setText(dialog.df.format(Double.parseDouble(((dialog.saldoClienteView.getText().toString())).replace(",","."))*-1));

		}
		dialog.processPaymentMethod(method, false, false);

	}

	AmountCalcListener(MultiTicketPaymentDialog dialog) {
		this.dialog = dialog;
	}

}
