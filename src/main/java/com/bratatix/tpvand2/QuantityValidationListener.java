/*
 * Confirms a quantity only when the amount text has no minus sign, dot or comma, so negatives and
 * decimals get a warning instead; empty text passes.
 */
package com.bratatix.tpvand2;

import android.view.View;

class QuantityValidationListener implements View.OnClickListener {
	final CalcDialog cantidadDialog;
	@Override
	public void onClick(View v) {
		if (cantidadDialog.amountField.getText().toString().contains("-") || cantidadDialog.amountField.getText().toString().contains(".") || cantidadDialog.amountField.getText().toString().contains(",")) {
			AppUtils.showMessage("Aviso", "Cantidad Incorrecta");
		}
		else {
			cantidadDialog.confirmCount();
		}
	}
	QuantityValidationListener(CalcDialog cantidad) {
		this.cantidadDialog = cantidad;
	}
}
