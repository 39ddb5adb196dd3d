/*
 * Moves order lines from the origin account to the destination account using the destination
 * tariff. It moves either every multi-selected line or the single highlighted row, in each case
 * with the line's full quantity.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;

class MoverLineaClickListener implements View.OnClickListener {
	final traspasos_cuentas owner;

	@Override
	public void onClick(View v) {
		if (AppFlags.multiSelect) {
			for (OrderLine linea : traspasos_cuentas.selectedOrigenLines) {
				owner.moverLinea(owner.lineasOrigen, owner.lineasDestino, owner.tarifaDestino, linea, linea.quantity, false, false);
			}
			// The shared static selection is emptied after the move so the same lines are not
			// moved again on the next click.
			traspasos_cuentas.selectedOrigenLines.clear();
			return;
		}
		// A negative row means nothing is selected, and an index past the end of the current
		// origin list is ignored instead of throwing.
		if (traspasos_cuentas.origenSelectedRow < 0 || traspasos_cuentas.origenSelectedRow >= owner.lineasOrigen.size()) {
			return;
		}
		owner.moverLinea(owner.lineasOrigen, owner.lineasDestino, owner.tarifaDestino, owner.lineasOrigen.get(traspasos_cuentas.origenSelectedRow), owner.lineasOrigen.get(traspasos_cuentas.origenSelectedRow).quantity, false, false);
	}

	MoverLineaClickListener(traspasos_cuentas owner) {
		this.owner = owner;
	}
}
