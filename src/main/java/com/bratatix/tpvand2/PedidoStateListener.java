/*
 * Receives a result string and a flag, stores the flag in pendientes.mirar and reapplies the
 * pendientes filter with that string. The mode is "pedido" in split view, "sinqro" when the detail
 * layout is visible, and empty otherwise.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PedidoStateListener implements ResultadoCallback {
	final pendientes pedidos;
	PedidoStateListener(pendientes pendientes) {
		this.pedidos = pendientes;
	}

	@Override
	public void onResultado(String str,boolean pmirar ) {
		pendientes.mirar = pmirar;
		if (pendientes.showingSplit)
			pendientes.applyFilter("pedido", str);
		else {
			if (pedidos.detailLayout.getVisibility() == View.VISIBLE)
				pendientes.applyFilter("sinqro", str);
			else
				pendientes.applyFilter("", str);
		}
	}
}
