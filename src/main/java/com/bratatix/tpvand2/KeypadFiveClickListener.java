/*
 * Keypad handler for the digit 5 on CalcDialog. A zero field ("0" or "0,00") is cleared first so
 * the digit replaces it, and a negative zero keeps only its sign, so "-0,00" becomes "-5". The new
 * text is copied to sourceField before submitIfRequired is called.
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadFiveClickListener implements View.OnClickListener {
	final CalcDialog owner;


	@Override
	public void onClick(View view) {
		if (owner.amountField.getText().toString().equals("0,00") || owner.amountField.getText().toString().equals("0")) {
			owner.amountField.setText("");
		}
		if (owner.amountField.getText().toString().equals("-0,00") || owner.amountField.getText().toString().equals("-0")) {
			owner.amountField.setText("-");
		}
		owner.amountField.setText(owner.amountField.getText() + "5");
		owner.sourceField.setText(owner.amountField.getText());
		owner.submitIfRequired();
	}

	KeypadFiveClickListener(CalcDialog owner) {
		this.owner = owner;
	}
}
