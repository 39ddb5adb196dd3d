/*
 * Item-click listener that keeps a reference to an informe_vtasperiodo screen. Its onItemClick
 * takes no action for any clicked position.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeVtasPeriodoItemListener implements AdapterView.OnItemClickListener {

	InformeVtasPeriodoItemListener(informe_vtasperiodo informe_vtasperiodo) {
		this.informeVtasPeriodo = informe_vtasperiodo;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	final informe_vtasperiodo informeVtasPeriodo;
}
