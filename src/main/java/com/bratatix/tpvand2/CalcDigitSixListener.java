/*
 * Appends the digit 6 to the CalculatorDialog display after registering a user action with
 * pendientes, then calls submit when the dialog's created flag is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CalcDigitSixListener implements View.OnClickListener {
	final CalculatorDialog pedidoScreen;

	public void onClick(View v) {
		pendientes.registerUserAction();
		if (this.pedidoScreen.display.getText().toString().equals("")) {
			this.pedidoScreen.display.setText("");
		}
		this.pedidoScreen.display.setText(this.pedidoScreen.display
				.getText() + "6");
		if (!this.pedidoScreen.created) {
			this.pedidoScreen.submit();
		}
	}

	CalcDigitSixListener(CalculatorDialog pedido) {
		this.pedidoScreen = pedido;
	}
}
