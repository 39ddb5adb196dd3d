/*
 * Receives the counted denominations, stores them on the menu, and writes their total into
 * amountField with a comma as decimal separator.
 */
package com.bratatix.tpvand2;

import android.widget.EditText;

import app.dialogs2.ResultMapListener;

import java.util.Locale;
import java.util.Map;

import app.cash.Denominaciones;

class PaymentAmountCallback implements ResultMapListener {
	final Menu menu;
	@Override
	public void onResult(boolean cancelled, Map<Integer, Long> selectedDenominations) {
		if (!cancelled) {
			// Cantidad de cada denominacion
			menu.denominationCounts = selectedDenominations;

			// Total de caja a partir de las denominaciones
			long totalCaja = Denominaciones.total(selectedDenominations);

			// The total is divided by 100 and shown with two decimals, e.g. 1250 becomes "12,50";
			// Locale.US fixes the dot, which is then replaced by a comma.
			menu.amountField.setText(
				String.format(Locale.US, "%.2f", totalCaja / 100D).replace('.', ',')
			);
		}
	}
	PaymentAmountCallback(Menu menu) {
		this.menu = menu;
	}
}
