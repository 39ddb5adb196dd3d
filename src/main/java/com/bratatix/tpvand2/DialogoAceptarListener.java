/*
 * Accepts a CalcDialog by passing its amount text, type and callback to parentScreen.confirm, with
 * 1 as the last argument, and then closes it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogoAceptarListener implements View.OnClickListener {
	final CalcDialog dialogo;

	@Override
	public void onClick(View view) {
		dialogo.parentScreen.confirm(String.valueOf(dialogo.amountField.getText()), dialogo.dialogType, dialogo.callback, 1);
		dialogo.dismiss();
	}

	DialogoAceptarListener(CalcDialog dialogo) {
		this.dialogo = dialogo;
	}
}
