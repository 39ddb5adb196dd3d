/*
 * Starts a voucher, or in configuration mode configures the button keyed by its resource name.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesVoucherListener implements View.OnClickListener {
	final pendientes pendientesScreen;

	public void onClick(View v) {
		if (pendientesScreen.isConfigMode()) {
			pendientesScreen.configureButton(
				v.getResources().getResourceName(v.getId()), v);
			return;
		}
		// A voucher needs a total of zero or below and a client key other than "1": total 5.0
		// warns, -3.0 with key "1" warns, -3.0 with another key sets voucherMode and starts.
		if (pendientes.currentTotal > 0.0d) {
			AppUtils.showMessage("AVISO", "Los vales deben tener un total negativo");
		} else if (AppUtils.nullToEmpty(pendientes.clientSelectedKey).equals("1")) {
			AppUtils.showMessage("AVISO",
					"Para emitir un vale hay que seleccionar antes un cliente");
		} else {
			pendientes.voucherMode = true;
			pendientesScreen.startVoucher(true, false, 0);
		}

	}

	PendientesVoucherListener(pendientes pedientes) {
		pendientesScreen = pedientes;
	}
}
