/*
 * Click handler that makes the calculator amount negative: it removes every minus sign and puts
 * one in front, so "12" and "-12" both become "-12". Any exception is swallowed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleSignListener implements android.view.View.OnClickListener {

	final CalcDialog owner;

	ToggleSignListener(CalcDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

            try {

                owner.amountField.setText("-"+(owner.amountField.getText().toString()).replace("-", ""));

            } catch (Exception e) {

            }

	}

}
