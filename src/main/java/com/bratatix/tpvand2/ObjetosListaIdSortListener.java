/*
 * Switches objetos_lista's sortOrder to ID, then calls loadItems with empty strings so the reload
 * uses the new order.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjetosListaIdSortListener implements View.OnClickListener {
	final objetos_lista objetosListaActivity;
	@Override
	public void onClick(View v) {
		objetosListaActivity.sortOrder = "ID";
		objetosListaActivity.loadItems("", "");
	}
	ObjetosListaIdSortListener(objetos_lista objetos_lista) {
		this.objetosListaActivity = objetos_lista;
	}
}
