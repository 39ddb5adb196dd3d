/*
 * Sets the owning dialog's amount field to "0,00" and copies that same text into its source field.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResetAmountListener implements View.OnClickListener {

	final CalcDialog owner;

	ResetAmountListener(final CalcDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.amountField.setText("0,00");
		owner.sourceField.setText(owner.amountField.getText());
	}
}
