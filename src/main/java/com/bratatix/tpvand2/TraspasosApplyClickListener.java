/*
 * Click handler that moves the chosen destination lines through owner.moverLinea, passing
 * lineasDestino, lineasOrigen, tarifaOrigen and each line's full quantity. In multi-select mode it
 * moves every line in selectedDestinoLines and then empties that set. Otherwise it moves only the
 * line at destinoSelectedRow and does nothing when that index is outside the list, such as -1.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;

class TraspasosApplyClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {

		if (AppFlags.multiSelect) {
			for (OrderLine ol : traspasos_cuentas.selectedDestinoLines) {
				owner.moverLinea(owner.lineasDestino, owner.lineasOrigen, owner.tarifaOrigen, ol, ol.quantity, false, false);
			}
			traspasos_cuentas.selectedDestinoLines.clear();
		} else {
			if ((traspasos_cuentas.destinoSelectedRow >= 0) && (traspasos_cuentas.destinoSelectedRow < owner.lineasDestino.size())) {
				owner.moverLinea(owner.lineasDestino, owner.lineasOrigen, owner.tarifaOrigen, owner.lineasDestino.get(traspasos_cuentas.destinoSelectedRow), owner.lineasDestino.get(traspasos_cuentas.destinoSelectedRow).quantity, false, false);
			}
		}

	}

	final traspasos_cuentas owner;

	TraspasosApplyClickListener(traspasos_cuentas owner) {
		this.owner = owner;
	}

}
