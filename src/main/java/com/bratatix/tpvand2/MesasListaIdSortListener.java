/*
 * Sets the table list's order to ID, then reloads it with two empty strings as arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasListaIdSortListener implements View.OnClickListener {
	final mesas_lista mesasLista;
	@Override
	public void onClick(View v) {
		mesasLista.orderBy = "ID";
		mesasLista.reloadMesas("", "");
	}
	MesasListaIdSortListener(mesas_lista mesasLista) {
		this.mesasLista = mesasLista;
	}
}
