/*
 * Removes every minus sign from the CalcDialog amount field, so "-12.5" becomes "12.5". Any
 * exception during the update is ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;

class HzClearMinusClickListener implements android.view.View.OnClickListener {
	final CalcDialog owner;

	HzClearMinusClickListener(CalcDialog owner2) {
		super();
		this.owner = owner2;
	}

	@Override
	public void onClick(View p1) {
		try {
			owner.amountField .setText(owner.amountField.getText().toString().replace("-", ""));
		}
		catch(Exception ex){}
	}
}
