/*
 * Binds one payment method to its row layout: the constructor stores both, then fills the row's
 * button with the method's name and empties the paid-amount text.
 */
package com.bratatix.tpvand2;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.PaymentMethod;

import com.bratatix.winex_pda3.R;

class CobroViewHolder {
	PaymentMethod payment;

	LinearLayout rootLayout;

	Button cobroButton;
	TextView paidAmountView;

	public CobroViewHolder(LinearLayout rootLayout, PaymentMethod payment) {
		this.payment = payment;
		this.rootLayout = rootLayout;

		// Must run after both fields are set, because initViews reads payment and rootLayout.
		initViews();
	}

	private void initViews() {
		cobroButton = (Button) rootLayout.findViewById(R.id.botonCobro);
		cobroButton.setText(payment.getName());

		paidAmountView = (TextView) rootLayout.findViewById(R.id.importePagado);
		paidAmountView.setText("");
	}
}
