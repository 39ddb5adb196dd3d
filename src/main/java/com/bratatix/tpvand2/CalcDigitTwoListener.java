/*
 * Appends the digit 2 to the calculator amount, copies the new amount into sourceField and leaves
 * the submit decision to submitIfRequired.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CalcDigitTwoListener implements View.OnClickListener {
	final CalcDialog calculator;

	CalcDigitTwoListener(CalcDialog calculator) {
		this.calculator = calculator;
	}

	public void onClick(View v) {
		// A zero placeholder is replaced rather than extended: "0,00" or "0" becomes "2", and
		// "-0,00" or "-0" keeps its sign and becomes "-2".
		if (calculator.amountField.getText().toString().equals("0,00")
				|| calculator.amountField.getText().toString()
						.equals("0")) {
			calculator.amountField.setText("");
		}

		if (calculator.amountField.getText().toString().equals("-0,00")
				|| calculator.amountField.getText().toString()
						.equals("-0")) {
			calculator.amountField.setText("-");
		}
		this.calculator.amountField.setText(this.calculator.amountField
				.getText() + "2");
		this.calculator.sourceField.setText(this.calculator.amountField
				.getText());
		this.calculator.submitIfRequired();
	}
}
