/*
 * Appends a decimal comma to the keypad amount and copies the result into sourceField.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DecimalPointListener implements View.OnClickListener
{
	final CalcDialog keypad;

	DecimalPointListener(CalcDialog keypad)
	{
		this.keypad = keypad;
	}

	@Override
	public void onClick(View view)
	{
		// Dialog type "10" skips both checks, so a comma is always appended there, even a second
		// one.
		if (!keypad.dialogType.equals("10"))
		{
			if (!keypad.amountField.getText().toString().equals("0,00") &&
							keypad.amountField.getText().toString().contains(","))
			{
				return;
			}

			// The placeholder 0,00 or a bare 0 is reset to 0 first, so the field reads "0,".
			if (keypad.amountField.getText().toString().equals("0,00") ||
							keypad.amountField.getText().toString().equals("0"))
			{
				keypad.amountField.setText("0");
			}
		}
		keypad.amountField.setText(keypad.amountField.getText() + ",");
		keypad.sourceField.setText(keypad.amountField.getText());
	}
}
